// Stand-in for the cocos2d-android engine (not the real engine): a touch layer (priority -128,
// swallowing) that presses the item under the touch and activates it on release inside.
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCMenu extends CCLayer {
    private CCMenuItemSprite pressed;

    /**
     * The menu stays at the origin; the engine's menu starts centred in the window.
     */
    public static CCMenu menu(CCMenuItemSprite... items) {
        CCMenu menu = new CCMenu();
        menu.isTouchEnabled_ = true;
        for (CCMenuItemSprite item : items)
            menu.addChild(item);
        return menu;
    }

    @Override
    protected void registerWithTouchDispatcher() {
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -128, true);
    }

    /** The item under the touch, while the menu and all its ancestors are visible. */
    private CCMenuItemSprite itemAt(MotionEvent event) {
        for (CCNode n = this; n != null; n = n.getParent()) {
            if (!n.getVisible())
                return null;
        }
        CGPoint touch = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
        for (CCNode child : getChildren()) {
            CGPoint local = child.convertToNodeSpace(touch);
            CGRect rect = CGRect.make(0, 0, child.getContentSize().width, child.getContentSize().height);
            if (child.getVisible() && child instanceof CCMenuItemSprite && CGRect.containsPoint(rect, local))
                return (CCMenuItemSprite) child;
        }
        return null;
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        pressed = itemAt(event);
        if (pressed == null)
            return false;
        pressed.setPressed(true);
        return true;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        if (pressed == null)
            return false;
        // Only the first pressed item can light up; the engine's menu moves the selection to
        // whatever item lies under the touch.
        pressed.setPressed(itemAt(event) == pressed);
        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        CCMenuItemSprite item = pressed;
        if (item == null)
            return false;
        pressed = null;
        item.setPressed(false);
        if (itemAt(event) == item)
            item.activate();
        return true;
    }
}
