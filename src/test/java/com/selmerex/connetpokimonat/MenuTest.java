/*
 * Drives the menu scene by tapping fixed points in the 800x480 game space. Play sits at (400,
 * 250), the load popup's new-game and resume buttons at (307, 180) and (493, 180), Like at (560,
 * 135), Quit at (240, 135) and Ranks at (400, 105). The exit popup's No is at (485, 105), and the
 * music and sound switches are at (705, 450) and (770, 450). Results are read from the saved
 * preferences, from the activities the app started (through Robolectric's shadow) and from the
 * nodes that show.
 */
package com.selmerex.connetpokimonat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.Map;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MenuTest extends GameTestBase {
    private void save(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    /**
     * Robolectric's queue hands out each started intent once, so a null result means nothing new
     * was started.
     */
    private String nextStarted() {
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null : started.getDataString();
    }

    @Test
    public void playWithoutSaveStartsLevelOne() {
        passLicenceCheck();
        tap(400, 250);
        assertNotNull(shownImage("background/bg_play.jpg"));
        CCLabel title = shownLabel("Level 1");
        // The level title starts above the middle of the screen and falls. After 3 s in all it has
        // faded to opacity 0.
        float y = gamePosition(title)[1];
        assertTrue(y > 240);
        idle(500);
        assertTrue(gamePosition(title)[1] < y);
        idle(2500);
        assertEquals(0, title.getOpacity());
        // Counts the showing card sprites, whose texture names are "pikachu/" and digits; 84 fills
        // the 14 × 6 board.
        long cards = shown().stream().filter(n -> n instanceof CCSprite && !(n instanceof CCLabel)
                && ((CCSprite) n).getTexture().name.matches("pikachu/\\d+\\.png")).count();
        assertEquals(84, cards);
        assertNotNull(shownLabel("Level : 1"));
    }

    @Test
    public void playWithASaveShowsTheLoadPopupAndStopsTheMenu() {
        save(MainActivity.IS_SAVEGAME, 1);
        tap(400, 250);
        assertNotNull(shownImage("Popup/bg_load.png"));
        // While the load popup shows, Like, Quit and back must do nothing: no activity starts and
        // no exit popup appears.
        tap(560, 135);
        tap(240, 135);
        back();
        assertNull(nextStarted());
        assertNull(shownImage("Popup/bg_exit.png"));
    }

    @Test
    public void newGameClearsTheSaveFlagsAndStartsLevelOne() {
        save(MainActivity.IS_SAVEGAME, 1);
        save(MainActivity.IS_SAVE_NEW_LEVEL, 1);
        save(MainActivity.LEVEL_SAVE, 5);
        passLicenceCheck();
        tap(400, 250);
        tap(307, 180);
        // The default of −1 shows that the new-game button wrote 0, rather than the key being
        // absent.
        assertEquals(0, prefs().getInt(MainActivity.IS_SAVEGAME, -1));
        assertEquals(0, prefs().getInt(MainActivity.IS_SAVE_NEW_LEVEL, -1));
        idle(3000);
        assertNotNull(shownLabel("Level : 1"));
    }

    @Test
    public void resumeStartsTheSavedNextLevel() throws Exception {
        save(MainActivity.IS_SAVE_NEW_LEVEL, 1);
        save(MainActivity.LEVEL_SAVE, 5);
        save(MainActivity.SCORE_SAVE, 40);
        // A saved hint count of 1 must appear in the hint counter label.
        save(MainActivity.COUNTFIND_SAVE, 1);
        passLicenceCheck();
        tap(400, 250);
        tap(493, 180);
        idle(3000);
        assertNotNull(shownLabel("Level : 5"));
        assertNotNull(shownLabel("Score : 40"));
        CCLabel hints = field(game(), "findCountAtlas");
        assertEquals("1", hints.getString());
        // Resuming clears the saved-next-level flag.
        assertEquals(0, prefs().getInt(MainActivity.IS_SAVE_NEW_LEVEL, -1));
    }

    @Test
    public void likeOpensTheStorePage() {
        tap(560, 135);
        // The expected store URI ends with the app's package name.
        assertEquals("market://details?id=Acme-studio" + activity.getPackageName(), nextStarted());
    }

    @Test
    public void ranksConnectsSubmitsAndOpensTheLeaderboard() throws Exception {
        ((Map<?, ?>) field(Games.Leaderboards.class, "best")).clear();
        save(MainActivity.HIGH_SCORE_SAVE, 57);
        GoogleApiClient client = field(activity, "mGoogleApiClient");
        // With the client disconnected, the Ranks tap has to connect it again before submitting.
        client.disconnect();
        tap(400, 105);
        assertTrue(client.isConnected());
        // The saved high score of 57 is submitted to the leaderboard named by the string resource,
        // and the leaderboard is opened with request code 5001.
        assertEquals(Long.valueOf(57), Games.Leaderboards.getBestScore(activity.getString(R.string.number_guesses_leaderboard)));
        assertEquals(5001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void quitAndBackOpenTheExitPopupAndNoClosesIt() throws Exception {
        // Both more-games downloads run on their own threads, so the test waits for them before
        // opening the exit popup.
        awaitDownloads();
        View image = field(activity, "mImageView");
        tap(240, 135);
        assertNotNull(shownImage("Popup/bg_exit.png"));
        // The native image view shows with the exit popup and is hidden again by No.
        assertEquals(View.VISIBLE, image.getVisibility());
        tap(485, 105);
        assertNull(shownImage("Popup/bg_exit.png"));
        assertEquals(View.INVISIBLE, image.getVisibility());
        // Once the popup is closed, Like works again, and back reopens the exit popup.
        tap(560, 135);
        assertNotNull(nextStarted());
        back();
        assertNotNull(shownImage("Popup/bg_exit.png"));
        assertEquals(View.VISIBLE, image.getVisibility());
    }

    @Test
    public void backTwiceStillClosesWithOneNo() {
        // Two back presses followed by a single No must leave no exit popup showing.
        back();
        back();
        tap(485, 105);
        assertNull(shownImage("Popup/bg_exit.png"));
    }

    @Test
    public void backInAGameDoesNothing() {
        playLevel();
        CCScene scene = CCDirector.sharedDirector().getRunningScene();
        back();
        // Back during play changes nothing: the scene stays, no popup or dialog opens, and the
        // activity keeps running.
        assertSame(scene, CCDirector.sharedDirector().getRunningScene());
        assertNull(shownImage("Popup/bg_exit.png"));
        assertNull(shownImage("Popup/bg_pause.png"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void musicAndSoundSwitchesInMenuAndPausePopup() {
        // Turning both switches off in the menu sets both volumes to 0. The pause popup then shows
        // the off buttons, and tapping them restores volume 1.
        tap(705, 450);
        tap(770, 450);
        assertFalse(GSound.isSelectedMusic);
        assertFalse(GSound.isSelectedSoundEffect);
        assertEquals(0f, sound().getMusicVolume(), 0f);
        assertEquals(0f, sound().getEffectsVolume(), 0f);
        playLevel();
        tap(761, 445);
        tap(shownImage("Popup/button_music_off.png"));
        tap(shownImage("Popup/button_sound_off.png"));
        assertTrue(GSound.isSelectedMusic);
        assertTrue(GSound.isSelectedSoundEffect);
        assertEquals(1f, sound().getMusicVolume(), 0f);
        assertEquals(1f, sound().getEffectsVolume(), 0f);
    }
}
