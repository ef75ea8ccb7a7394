package com.selmerex.connetpokimonat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.cocos2d.nodes.CCSprite;
import org.junit.Test;

public class LevelTest extends GameTestBase {
    private GameLayer game() throws Exception {
        return field(GameLayer.class, "gameScreen");
    }

    /** Removes the hinted pair as a player would: two taps, then the time the removal takes. */
    private void removePair() throws Exception {
        for (String hint : new String[] { "cardHint1", "cardHint2" }) {
            Card card = field(game(), hint);
            tap(card.getPosition().x, card.getPosition().y);
        }
        idle(600);
    }

    private void clearBoard() throws Exception {
        for (int pairs = 0; pairs < 42 && (Integer) field(game(), "cardCount") > 0; pairs++)
            removePair();
        idle(300);
    }

    @Test
    public void timeRunsOutIntoGameOver() throws Exception {
        prefs().edit().putInt(MainActivity.HIGHT_SCORE_SAVE, 1).commit();
        playLevel();
        removePair();
        CCSprite bar = field(game(), "progress");
        idle(100_000);
        assertEquals(1 - 100 / 204f, bar.getScaleX(), 0.02f);
        assertNull(shownImage("Popup/game_over.png"));
        idle(110_000);
        assertNotNull(shownImage("Popup/game_over.png"));
        assertNotNull(shownLabel("Your-Score : 2"));
        assertEquals(Integer.valueOf(R.raw.pkc_gameover), sound().getLastEffect());
        assertEquals(2, prefs().getInt(MainActivity.HIGHT_SCORE_SAVE, 0));

        tap(shownImage("Popup/top_score.png"));
        assertEquals(5001, org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult().requestCode);
        tap(shownImage("Popup/button_menu-game.png"));
        idle(100);
        assertNotNull(shownImage("menuBackGroud.jpg"));
        assertEquals(0, prefs().getInt(MainActivity.IS_SAVEGAME, 0));
    }

    @Test
    public void lastPairGivesTheBonusAndTheLevelPopup() throws Exception {
        playLevel();
        tap(669, 445);
        clearBoard();
        assertNotNull(shownImage("Popup/game_complete.png"));
        CCSprite bar = field(game(), "progress");
        int bonus = (int) (bar.getScaleX() * 45);
        assertTrue(bonus > 0);
        assertNotNull(shownLabel("Bonus : " + bonus));
        assertEquals(84 + bonus, ScoreManager.getScore());

        tap(shownImage("Popup/next_lv.png"));
        idle(3000);
        assertNotNull(shownLabel("Level : 2"));
        assertNotNull("hints carry over", shownLabel("2"));
        assertEquals(84 + bonus, ScoreManager.getScore());
    }

    @Test
    public void lastLevelDoneShowsTheWinPopup() throws Exception {
        prefs().edit().putInt(MainActivity.IS_SAVE_NEW_LEVEL, 1).putInt(MainActivity.LEVEL_SAVE, 29)
                .putInt(MainActivity.SCORE_SAVE, 1000).commit();
        passLicenceCheck();
        tap(400, 250);
        tap(493, 180);
        idle(3000);
        assertNotNull(shownLabel("Level : 29"));
        clearBoard();
        assertNotNull(shownImage("Popup/game_win.png"));
        int score = ScoreManager.getScore();
        assertTrue(score > 1084);
        assertNotNull(shownLabel("Your-Score : " + score));
        assertEquals(score, prefs().getInt(MainActivity.HIGHT_SCORE_SAVE, 0));
        assertEquals(Integer.valueOf(R.raw.pkc_finish), sound().getLastEffect());

        tap(shownImage("Popup/button_newgame.png"));
        idle(3000);
        assertNotNull(shownLabel("Level : 1"));
        assertEquals(0, ScoreManager.getScore());
    }
}
