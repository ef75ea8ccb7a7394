// Stand-in for the cocos2d-android engine (not the real engine): runs the scene on the main
// looper. Each frame advances actions and schedules by the time passed, then draws the visible
// nodes with a GL10 that draws nothing.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
    private static final CCDirector shared = new CCDirector();
    /**
     * Every GL call returns null and draws nothing; the engine renders through OpenGL ES.
     */
    private static final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] { GL10.class }, (proxy, method, args) -> null);
    private Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = this::drawFrame;
    private View view;
    private CCScene runningScene;
    private long interval = 16;
    private long lastFrame;
    private boolean paused;

    public static CCDirector sharedDirector() {
        return shared;
    }

    public void attachInView(View view) {
        this.view = view;
        paused = false;
        handler.removeCallbacks(frame);
        handler = new Handler(Looper.getMainLooper());
        lastFrame = SystemClock.uptimeMillis();
        handler.postDelayed(frame, interval);
    }

    public Activity getActivity() {
        return (Activity) view.getContext();
    }

    /**
     * Ignores the orientation, unlike the engine, which turns the game view to it.
     */
    public void setDeviceOrientation(int orientation) {
    }

    public void setAnimationInterval(double seconds) {
        interval = Math.max(1, Math.round(seconds * 1000));
    }

    public CGSize winSize() {
        DisplayMetrics metrics = view.getContext().getResources().getDisplayMetrics();
        return CGSize.make(metrics.widthPixels, metrics.heightPixels);
    }

    /** y counted from the top of the window becomes y counted from the bottom. */
    public CGPoint convertToGL(CGPoint p) {
        return CGPoint.make(p.x, winSize().height - p.y);
    }

    public CCScene getRunningScene() {
        return runningScene;
    }

    public void runWithScene(CCScene scene) {
        replaceScene(scene);
    }

    /**
     * Swaps at once; the engine sets the new scene aside and swaps it in at the next frame.
     */
    public void replaceScene(CCScene scene) {
        CCScene old = runningScene;
        runningScene = scene;
        if (old != null && old != scene) {
            old.onExit();
            old.cleanup();
        }
        if (!scene.isRunning)
            scene.onEnter();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        lastFrame = SystemClock.uptimeMillis();
    }

    /** Stops the frames and drops the running scene. */
    public void end() {
        handler.removeCallbacks(frame);
        if (runningScene != null) {
            runningScene.onExit();
            runningScene.cleanup();
            runningScene = null;
        }
    }

    private void drawFrame() {
        long now = SystemClock.uptimeMillis();
        float dt = (now - lastFrame) / 1000f;
        lastFrame = now;
        handler.postDelayed(frame, interval);
        if (paused || runningScene == null)
            return;
        ((CCNode) runningScene).tick(dt);
        if (runningScene != null)
            ((CCNode) runningScene).visit(gl);
    }
}
