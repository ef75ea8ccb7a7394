// Stand-in for the cocos2d-android engine (not the real engine): a node that can take touches.
// While touch is enabled it is registered with CCTouchDispatcher from onEnter until onExit.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
    protected boolean isTouchEnabled_;

    /**
     * A new layer has zero size here; the engine's layer takes the window size.
     */
    public static CCLayer node() {
        return new CCLayer();
    }

    public boolean isTouchEnabled() {
        return isTouchEnabled_;
    }

    public void setIsTouchEnabled(boolean enabled) {
        if (isTouchEnabled_ == enabled)
            return;
        isTouchEnabled_ = enabled;
        if (!isRunning)
            return;
        if (enabled)
            registerWithTouchDispatcher();
        else
            CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
    }

    protected void registerWithTouchDispatcher() {
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, false);
    }

    @Override
    public void onEnter() {
        if (isTouchEnabled_)
            registerWithTouchDispatcher();
        super.onEnter();
    }

    @Override
    public void onExit() {
        if (isTouchEnabled_)
            CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
        super.onExit();
    }

    public boolean ccTouchesBegan(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesMoved(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesEnded(MotionEvent event) {
        return false;
    }
}
