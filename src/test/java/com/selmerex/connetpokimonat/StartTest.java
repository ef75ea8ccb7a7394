/*
 * Starts MainActivity through the base class and checks what a player meets: the menu, sound and
 * ad overlay at start, the games client and director following the lifecycle, store pages opened
 * from the more-games image and exit dialog, the interstitial cycle, and sign-in retries. Taps are
 * in game coordinates, and idle lets frames and posted work run before each check.
 */
package com.selmerex.connetpokimonat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends GameTestBase {
    /**
     * Store page prefix. The tests expect an opened URL to be this followed by a package name,
     * e.g. STORE + "com.example.moregame" for the downloaded link.
     */
    private static final String STORE = "market://details?id=Acme-studio";

    @Test
    public void startShowsTheMenuWithSoundAndOverlay() {
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(CCDirector.sharedDirector().getRunningScene() == MainActivity.mainSceneGame);
        assertEquals(1f, MainActivity.mainSceneGame.getScaleX(), 0.001f);
        assertNotNull(shownImage("menuBackGroud.jpg"));
        assertNotNull(shownImage("Menu/button_play.png"));
        assertTrue(sound().isPreloaded(R.raw.pkc_good));
        assertEquals(Integer.valueOf(R.raw.pkc_musicbg), sound().getMusic());
        assertTrue(sound().isMusicLooping());
    }

    @Test
    public void overlayShowsTheBannerAndTheDownloadsArrive() throws Exception {
        AdView banner = field(activity, "mAd");
        assertNotNull(banner.getLoadedRequest());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.INVISIBLE, ((View) field(activity, "mImageView")).getVisibility());
        // The link text and image come from the more-games server, so they are checked only after
        // the downloads finish.
        awaitDownloads();
        assertEquals("com.example.moregame", MainActivity.linkMoreGame);
        assertNotNull(MainActivity.mBitmapMoreGame);
    }

    @Test
    public void gamesClientConnectsOnStartAndDisconnectsOnStop() throws Exception {
        GoogleApiClient client = field(activity, "mGoogleApiClient");
        assertTrue(client.isConnected());
        assertEquals(1, client.getConnectCount());
        // The client is checked after pause and stop together, so the test holds whichever of the
        // two disconnects it.
        controller.pause().stop();
        assertFalse(client.isConnected());
    }

    @Test
    public void directorPausesAndResumesWithTheActivity() {
        passLicenceCheck();
        tap(400, 250);
        CCLabel title = shownLabel("Level 1");
        float y = gamePosition(title)[1];
        controller.pause();
        // While paused, this idle must leave the title where it was, so the director ran no
        // actions.
        idle(3000);
        assertEquals(y, gamePosition(title)[1], 0.001f);
        controller.resume();
        idle(3000);
        // After resume, the same idle lets the title's actions finish: it ends at opacity 0 and
        // the level's status label shows.
        assertEquals(0, title.getOpacity());
        assertNotNull(shownLabel("Level : 1"));
    }

    @Test
    public void moreGamesImageOpensTheDownloadedLink() throws Exception {
        awaitDownloads();
        // The first tap shows the more-games image, and the second opens the downloaded link as a
        // store page.
        tap(240, 135);
        assertEquals(View.VISIBLE, ((View) field(activity, "mImageView")).getVisibility());
        tap(400, 420);
        assertEquals(STORE + "com.example.moregame", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void interstitialLoadsInALevelAndShowsBackInTheMenu() {
        InterstitialAd ad = activity.interstitial;
        assertEquals(0, ad.getShownCount());
        playLevel();
        assertTrue(ad.isLoaded());
        // Leaving the level by these two taps returns to the menu, which shows the loaded
        // interstitial. The ad stub counts a show only when an ad is loaded.
        tap(761, 445);
        tap(shownImage("Popup/button_save_game.png"));
        assertNotNull(shownImage("Menu/button_play.png"));
        assertEquals(1, ad.getShownCount());
    }

    @Test
    public void signInRetriesOnceAndHandlesTheResult() throws Exception {
        GoogleApiClient client = field(activity, "mGoogleApiClient");
        int connects = client.getConnectCount();
        activity.onConnectionFailed(new ConnectionResult());
        activity.onConnectionFailed(new ConnectionResult());
        // The first failure has no resolution and reconnects once. The second does not reconnect,
        // so only one extra connect is counted.
        assertEquals(connects + 1, client.getConnectCount());
        activity.onActivityResult(9001, Activity.RESULT_CANCELED, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.sign_in_failed), shadowOf(dialog).getMessage().toString());
        activity.isLoginFromSubmitScore = true;
        // With isLoginFromSubmitScore set, a failure carrying an intent is resolved by starting
        // that intent for request 9001.
        activity.onConnectionFailed(new ConnectionResult(new Intent("sign-in")));
        assertEquals(9001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        activity.onActivityResult(9001, Activity.RESULT_OK, null);
        // The stub client calls onConnected synchronously, so the reconnect and the following
        // request-5001 activity are both in place when onActivityResult returns.
        assertEquals(connects + 2, client.getConnectCount());
        assertEquals(5001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void exitGameFinishDialogRatesReturnsAndShowsMoreGames() throws Exception {
        awaitDownloads();
        activity.exitGameFinish();
        idle(50);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, ((View) field(activity, "mImageView")).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(50);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.exitGameFinish();
        idle(50);
        // The neutral button opens the store page of the app's own package.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle(50);
        assertEquals(STORE + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
