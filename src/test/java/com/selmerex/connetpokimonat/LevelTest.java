/*
 * Plays levels through real taps and checks how each level ends: time running out, the
 * level-complete and win popups, the pause menu, saving and resuming, and the per-level time.
 * removePair reads the pair the game itself hints, through reflection, and taps both cards.
 * clearBoard repeats that until the game's card count reaches zero. Timed events fire only because
 * idle advances the main looper's clock; the base class resets static game state before each test.
 */
package com.selmerex.connetpokimonat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.cocos2d.nodes.CCSprite;
import org.junit.Test;

public class LevelTest extends GameTestBase {
    /** Removes the hinted pair as a player would: two taps, then the time the removal takes. */
    private void removePair() throws Exception {
        // Each card's position is used directly as a game-space tap point.
        for (String hint : new String[] { "cardHint1", "cardHint2" }) {
            Card card = field(game(), hint);
            tap(card.getPosition().x, card.getPosition().y);
        }
        // Removal is animated, so the test waits 600 ms before the game's next hint is read.
        idle(600);
    }

    /** Each cell's value and card number, border included. */
    private static String boardText() throws Exception {
        StringBuilder text = new StringBuilder();
        // cardMap is a static field of GameLayer, read with the class as owner; border cells are
        // included, so the text covers the whole grid. A cell with value 1 and card 7 adds "17,".
        for (Card[] column : (Card[][]) field(GameLayer.class, "cardMap"))
            for (Card card : column)
                text.append(card.value).append(card.getCardNum()).append(',');
        return text.toString();
    }

    private void clearBoard() throws Exception {
        // 42 is 84 cards over 2. The loop stops as soon as cardCount reaches 0, and the cap ends
        // it even if a hint fails to remove a pair.
        for (int pairs = 0; pairs < 42 && (Integer) field(game(), "cardCount") > 0; pairs++)
            removePair();
        idle(300);
    }

    @Test
    public void timeRunsOutIntoGameOver() throws Exception {
        // A stored high score of 1 lets the test see it replaced by the new score of 2.
        prefs().edit().putInt(MainActivity.HIGH_SCORE_SAVE, 1).commit();
        playLevel();
        removePair();
        CCSprite bar = field(game(), "progress");
        idle(100_000);
        // After 100 s the bar should be about 1 − 100/204 ≈ 0.51 full, within 0.02. 204 s equals
        // 3.4 × 60, the time the level-time test expects for level 2.
        assertEquals(1 - 100 / 204f, bar.getScaleX(), 0.02f);
        assertNull(shownImage("Popup/game_over.png"));
        // 210 s in all is past the 204 s, so the game-over popup must now show.
        idle(110_000);
        assertNotNull(shownImage("Popup/game_over.png"));
        assertNotNull(shownLabel("Your-Score : 2"));
        assertEquals(Integer.valueOf(R.raw.pkc_gameover), sound().getLastEffect());
        assertEquals(2, prefs().getInt(MainActivity.HIGH_SCORE_SAVE, 0));

        tap(shownImage("Popup/top_score.png"));
        // The top-score button starts an activity for a result with request code 5001, the same
        // code the menu's ranks button uses.
        assertEquals(5001, org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult().requestCode);
        tap(shownImage("Popup/button_menu-game.png"));
        idle(100);
        assertNotNull(shownImage("menuBackGroud.jpg"));
        // Leaving through the game-over popup leaves no saved game.
        assertEquals(0, prefs().getInt(MainActivity.IS_SAVEGAME, 0));
    }

    @Test
    public void lastPairGivesTheBonusAndTheLevelPopup() throws Exception {
        playLevel();
        // One hint is spent here, at the hint button's point, so the counter shows 2 on the next
        // level.
        tap(669, 445);
        clearBoard();
        assertNotNull(shownImage("Popup/game_complete.png"));
        CCSprite bar = field(game(), "progress");
        // Bonus is the bar's remaining fraction times 45, truncated; a bar 0.8 full gives 36. The
        // score is 42 pairs × 2 = 84 plus the bonus.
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

    /** Resumes a saved level 29 from the menu and clears it. */
    private void winLastLevel() throws Exception {
        // A saved next level of 29 with score 1000 is resumed through Play and then the load
        // popup's resume button at (493, 180); clearing level 29 ends the game.
        prefs().edit().putInt(MainActivity.IS_SAVE_NEW_LEVEL, 1).putInt(MainActivity.LEVEL_SAVE, 29)
                .putInt(MainActivity.SCORE_SAVE, 1000).commit();
        passLicenceCheck();
        tap(400, 250);
        tap(493, 180);
        idle(3000);
        assertNotNull(shownLabel("Level : 29"));
        clearBoard();
    }

    @Test
    public void lastLevelDoneShowsTheWinPopup() throws Exception {
        winLastLevel();
        assertNotNull(shownImage("Popup/game_win.png"));
        int score = ScoreManager.getScore();
        // 1000 saved plus 84 for the pairs plus a bonus above zero must exceed 1084.
        assertTrue(score > 1084);
        assertNotNull(shownLabel("Your-Score : " + score));
        assertEquals(score, prefs().getInt(MainActivity.HIGH_SCORE_SAVE, 0));
        assertEquals(Integer.valueOf(R.raw.pkc_finish), sound().getLastEffect());

        tap(shownImage("Popup/button_newgame.png"));
        idle(3000);
        assertNotNull(shownLabel("Level : 1"));
        assertEquals(0, ScoreManager.getScore());
    }

    @Test
    public void winPopupMenuLeavesNoGameToResume() throws Exception {
        winLastLevel();
        tap(shownImage("Popup/button_menu-game.png"));
        idle(100);
        assertEquals(0, prefs().getInt(MainActivity.IS_SAVEGAME, 0));
        // With the save flag cleared, Play starts level 1 straight away, without the load popup.
        tap(400, 250);
        idle(3000);
        assertNotNull(shownLabel("Level : 1"));
    }

    @Test
    public void levelPopupMenuSavesTheNextLevel() throws Exception {
        playLevel();
        clearBoard();
        int score = ScoreManager.getScore();
        tap(shownImage("Popup/button_newgame.png"));
        // Declining the new-game question must leave the level-complete popup back in place,
        // centred at x = 400.
        tap(shownImage("Popup/button_no.png"));
        assertEquals(400, gamePosition(shownImage("Popup/game_complete.png"))[0], 1);
        tap(shownImage("Popup/button_menu-game.png"));
        idle(100);
        assertNotNull(shownImage("menuBackGroud.jpg"));
        // The menu button of the level popup saves level 2 as the next level, along with the
        // score.
        assertEquals(1, prefs().getInt(MainActivity.IS_SAVE_NEW_LEVEL, 0));
        assertEquals(2, prefs().getInt(MainActivity.LEVEL_SAVE, 0));
        assertEquals(score, prefs().getInt(MainActivity.SCORE_SAVE, 0));
    }

    @Test
    public void pauseHidesTheCardsAndStopsTheClock() throws Exception {
        playLevel();
        removePair();
        Card live = field(game(), "cardHint1");
        CCSprite bar = field(game(), "progress");
        // (761, 445) is the pause button.
        tap(761, 445);
        assertFalse(live.getCCSprite().getVisible());
        float left = bar.getScaleX();
        idle(5000);
        // The tolerance is zero: while paused, the time bar must not move at all.
        assertEquals(left, bar.getScaleX(), 0f);
        tap(shownImage("Popup/button_resume.png"));
        assertTrue(live.getCCSprite().getVisible());
        idle(5000);
        assertTrue(bar.getScaleX() < left);

        // Answering no to new game from the pause popup resumes play, keeping the cards and the
        // score of 2.
        tap(761, 445);
        tap(shownImage("Popup/button_newgame.png"));
        tap(shownImage("Popup/button_no.png"));
        assertTrue(live.getCCSprite().getVisible());
        assertEquals(2, ScoreManager.getScore());
        GameLayer old = game();
        tap(761, 445);
        tap(shownImage("Popup/button_newgame.png"));
        // Answering yes builds a new GameLayer and resets the level and the score.
        tap(shownImage("Popup/button_yes.png"));
        idle(3000);
        assertTrue(game() != old);
        assertNotNull(shownLabel("Level : 1"));
        assertEquals(0, ScoreManager.getScore());
    }

    @Test
    public void saveAndMenuKeepsTheBoardForResume() throws Exception {
        playLevel();
        removePair();
        String board = boardText();
        tap(761, 445);
        tap(shownImage("Popup/button_save_game.png"));
        idle(100);
        assertNotNull(shownImage("menuBackGroud.jpg"));
        assertEquals(1, prefs().getInt(MainActivity.IS_SAVEGAME, 0));

        tap(400, 250);
        tap(493, 180);
        idle(3000);
        assertEquals(board, boardText());
        assertEquals(2, ScoreManager.getScore());
        // 84 − 2 = 82 cards remain after one pair; resuming restores them and then clears the save
        // flag.
        assertEquals(82, (int) (Integer) field(game(), "cardCount"));
        assertEquals(0, prefs().getInt(MainActivity.IS_SAVEGAME, 0));
    }

    @Test
    public void clockSetBackEndsTheGame() throws Exception {
        playLevel();
        // The test expects this jump of Timer's time to stop the game within one short idle,
        // removing the cards and the level label.
        Timer.addTime(60_000);
        idle(100);
        assertFalse(GameLayer.gameStart);
        assertNull(shownImage("pikachu/1.png"));
        assertNull(shownLabel("Level : 1"));
    }

    @Test
    public void levelTimeShrinksFromLevelThree() throws Exception {
        passLicenceCheck();
        // Each entry is a level and its expected timeLifeLevel; level 2 expects 3.4 and level 27
        // expects 2.5.
        float[][] times = { { 2, 3.4f }, { 3, 3.3f }, { 7, 3.3f }, { 8, 3.2f }, { 12, 3.1f }, { 16, 3.0f },
                { 20, 2.9f }, { 24, 2.7f }, { 27, 2.5f } };
        for (float[] t : times) {
            prefs().edit().putInt(MainActivity.IS_SAVE_NEW_LEVEL, 1).putInt(MainActivity.LEVEL_SAVE, (int) t[0]).commit();
            // Each level is built straight from the saved-level flag, without going through the
            // menu.
            GameLayer.resetGame();
            MainActivity.replaceSceneGame(GameLayer.scene());
            idle(3000);
            assertEquals("level " + (int) t[0], t[1], (Float) field(game(), "timeLifeLevel"), 0.001f);
            tap(761, 445);
        }
    }
}
