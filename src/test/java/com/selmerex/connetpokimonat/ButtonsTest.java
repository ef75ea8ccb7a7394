/*
 * Checks three kinds of game button by placing each at game point (600, 350) and feeding it
 * touches through the base class's touch and tap helpers. A Target records every click, so each
 * test can count the calls and check which button was passed. The tests cover four cases: a
 * release that counts only when the press began inside, a toggle between on and off images, two
 * image frames cut from one picture, and touches that must be ignored while the parent is hidden
 * or the button is disabled.
 */
package com.selmerex.connetpokimonat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGRect;
import org.junit.Test;

public class ButtonsTest extends GameTestBase {
    /**
     * Click receiver given to every button with the method name "clicked"; it keeps each argument
     * in arrival order.
     */
    public static class Target {
        public final List<Object> calls = new ArrayList<Object>();

        public void clicked(Object button) {
            calls.add(button);
        }
    }

    /**
     * JUnit 4 builds a new test instance per test, so each test starts with an empty call list.
     */
    private final Target target = new Target();

    /**
     * The position is set in the parent's space before the node is added, and the touch points
     * below are chosen around it.
     */
    private static void place(CCNode parent, CCNode button) {
        button.setPosition(600, 350);
        parent.addChild(button);
    }

    @Test
    public void cButtonTogglesAndCallsOnlyForAPressThatBeganInside() {
        CButton button = new CButton("pikachu/music_on.png", "pikachu/music_off.png");
        button.setClickTarget(target, "clicked");
        place(CCDirector.sharedDirector().getRunningScene(), button);
        // The press starts outside the button at (500, 400) and the release lands on it; the test
        // expects no click and no image switch.
        touch(MotionEvent.ACTION_DOWN, 500, 400);
        touch(MotionEvent.ACTION_UP, 600, 350);
        assertTrue(target.calls.isEmpty());
        assertNull(shownImage("pikachu/music_off.png"));
        // A press and release both inside produce exactly one call, with the button itself as the
        // argument.
        tap(600, 350);
        assertEquals(1, target.calls.size());
        assertSame(button, target.calls.get(0));
        // After one toggle the button reports not selected, and the off image shows as its child.
        assertFalse(button.getIsSelected());
        assertSame(button, shownImage("pikachu/music_off.png").getParent());
    }

    @Test
    public void gButtonImageUsesHalfFramesCallsActionAndIgnoresTouchesWhileParentHidden() {
        CCLayer holder = CCLayer.node();
        CCDirector.sharedDirector().getRunningScene().addChild(holder);
        GButtonImage button = new GButtonImage("Menu/button_play.png", 0);
        button.addEventListener(target, "clicked");
        place(holder, button);
        // The test relies on child order: index 0 is the normal frame and index 1 is the pressed
        // frame.
        CCSprite normal = (CCSprite) button.getChildren().get(0);
        CCSprite pressed = (CCSprite) button.getChildren().get(1);
        assertFalse(pressed.getVisible());
        CGRect left = normal.getTextureRect();
        CGRect right = pressed.getTextureRect();
        // The two frames are 100-wide halves side by side, at origins 0 and 100, each 80 high.
        assertEquals(0, left.origin.x, 0);
        assertEquals(100, right.origin.x, 0);
        assertEquals(100, left.size.width, 0);
        assertEquals(100, right.size.width, 0);
        assertEquals(80, right.size.height, 0);
        // (650, 390) lies 50 right of and 40 above the placed point, still on the button; pressing
        // swaps which frame shows.
        touch(MotionEvent.ACTION_DOWN, 650, 390);
        assertTrue(pressed.getVisible());
        assertFalse(normal.getVisible());
        touch(MotionEvent.ACTION_UP, 650, 390);
        assertTrue(normal.getVisible());
        assertEquals(1, target.calls.size());
        assertSame(button, target.calls.get(0));
        // The button itself stays visible, but with its holder hidden a full tap must not call the
        // target.
        holder.setVisible(false);
        tap(650, 390);
        assertEquals(1, target.calls.size());
        holder.setVisible(true);
        // Disabling the button also stops taps, even after the holder is shown again.
        button.setEnable(false);
        tap(650, 390);
        assertEquals(1, target.calls.size());
    }

    @Test
    public void myButtonImageScalesWhilePressedAndDraggingOutCancels() {
        MyButtonImage button = new MyButtonImage("Menu/button_like.png", 0.9f);
        button.setClickTarget(target, "clicked");
        place(CCDirector.sharedDirector().getRunningScene(), button);
        CCSprite sprite = (CCSprite) button.getChildren().get(0);
        touch(MotionEvent.ACTION_DOWN, 600, 350);
        // While pressed, the sprite shrinks to the given factor of 0.9.
        assertEquals(0.9f, sprite.getScale(), 0.001f);
        touch(MotionEvent.ACTION_UP, 600, 350);
        assertEquals(1f, sprite.getScale(), 0.001f);
        assertEquals(1, target.calls.size());
        assertSame(button, target.calls.get(0));
        touch(MotionEvent.ACTION_DOWN, 600, 350);
        // Dragging 100 up, off the button, restores scale 1 and cancels the press, so releasing
        // back inside gives no second call.
        touch(MotionEvent.ACTION_MOVE, 600, 450);
        assertEquals(1f, sprite.getScale(), 0.001f);
        touch(MotionEvent.ACTION_UP, 600, 350);
        assertEquals(1, target.calls.size());
    }
}
