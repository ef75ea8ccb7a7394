package com.selmerex.connetpokimonat;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import moregames.MoreGamesServer;

/** Starts MainActivity as Android does and gives the tests a player's input: taps and the back key. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    private static String server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startApp() throws Exception {
        if (server == null)
            server = MoreGamesServer.start();
        System.setProperty(DownloadThread.SERVER_SETTING, server);
        // The app keeps static state, as it does across a process's life; each test starts as a new process.
        if (MainActivity.getInstance() != null)
            GSound.clearInstance();
        GSound.isSelectedMusic = true;
        GSound.isSelectedSoundEffect = true;
        GameLayer.gameStart = false;
        GameLayer.menuOn = false;
        Timer.setMyTime();
        MainActivity.linkMoreGame = "";
        MainActivity.mBitmapMoreGame = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle(100);
    }

    protected void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A tap at (x, y) of the 800x480 game space, y counted from the bottom. */
    protected void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        idle(50);
    }

    /** One touch phase at (x, y) of the game space, dispatched through the window as Android does. */
    protected void touch(int action, float x, float y) {
        float sx = CCDirector.sharedDirector().winSize().width / 800f;
        float sy = CCDirector.sharedDirector().winSize().height / 480f;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x * sx,
                CCDirector.sharedDirector().winSize().height - y * sy, 0));
    }

    protected void tap(CCNode node) {
        float[] p = gamePosition(node);
        tap(p[0], p[1]);
    }

    protected void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(50);
    }

    /** Only the test's own code passes the licence check, by setting the ids that it names. */
    protected void passLicenceCheck() {
        activity.idAdmodBanner = "YOUR_ADMOB_BANNER_ID";
        activity.idAdmodFullScreen = "YOUR_ADMOB_INTERSTITIAL_ID";
    }

    /** Play in the menu with the licence check passed, and the title's fall and fade. */
    protected void playLevel() {
        passLicenceCheck();
        tap(400, 250);
        idle(3000);
    }

    /** Waits up to 5 s for the two "more games" downloads, which run on their own threads. */
    protected static void awaitDownloads() throws InterruptedException {
        for (int i = 0; i < 50 && (MainActivity.mBitmapMoreGame == null || MainActivity.linkMoreGame.isEmpty()); i++)
            Thread.sleep(100);
    }

    /** The game's saved settings: save flags, the saved board and the high score. */
    protected SharedPreferences prefs() {
        return activity.getSharedPreferences(MainActivity.HIGHSCOREGAME, 0);
    }

    protected static SoundEngine sound() {
        return SoundEngine.sharedEngine();
    }

    /** The centre of a node in the scene's 800x480 space. */
    protected static float[] gamePosition(CCNode node) {
        org.cocos2d.types.CGPoint world = node.convertToWorldSpace(node.getContentSize().width / 2, node.getContentSize().height / 2);
        org.cocos2d.types.CGPoint p = CCDirector.sharedDirector().getRunningScene().convertToNodeSpace(world);
        return new float[] { p.x, p.y };
    }

    /** The nodes of the running scene that show: visible with all their ancestors. */
    protected static List<CCNode> shown() {
        List<CCNode> out = new ArrayList<CCNode>();
        if (CCDirector.sharedDirector().getRunningScene() != null)
            collect(CCDirector.sharedDirector().getRunningScene(), out);
        return out;
    }

    private static void collect(CCNode node, List<CCNode> out) {
        if (!node.getVisible())
            return;
        out.add(node);
        for (CCNode child : node.getChildren())
            collect(child, out);
    }

    /** The showing sprite of that image, or null. */
    protected static CCSprite shownImage(String file) {
        for (CCNode n : shown()) {
            if (n instanceof CCSprite && !(n instanceof CCLabel) && ((CCSprite) n).getTexture().name.equals(file))
                return (CCSprite) n;
        }
        return null;
    }

    /** The showing label whose text starts with prefix, or null. */
    protected static CCLabel shownLabel(String prefix) {
        for (CCNode n : shown()) {
            if (n instanceof CCLabel && ((CCLabel) n).getString().startsWith(prefix))
                return (CCLabel) n;
        }
        return null;
    }

    /** The running level. */
    protected static GameLayer game() throws Exception {
        return field(GameLayer.class, "gameScreen");
    }

    /** A field of an object, or a static field when owner is a class. */
    private static Field accessible(Object owner, String name) throws Exception {
        Field f = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) throws Exception {
        return (T) accessible(owner, name).get(owner instanceof Class ? null : owner);
    }

    protected static void set(Object owner, String name, Object value) throws Exception {
        accessible(owner, name).set(owner instanceof Class ? null : owner, value);
    }
}
