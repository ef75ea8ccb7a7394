/*
 * A touchable layer that shows one of two sprites and calls a method on another object when
 * tapped. Touches are tested against a rectangle centred on the layer's origin. A press inside
 * shrinks the visible sprite, and sliding out cancels the press. Releasing inside restores the
 * scale, swaps which sprite is visible and then calls the registered method by reflection.
 * setClickTarget must be called before a tap for anything to be invoked.
 */
package com.selmerex.connetpokimonat;

import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CButton extends CCLayer {
    /**
     * True only between a press that started inside the button and either its release or the
     * finger leaving the bounds.
     */
    boolean isTouchBegan = false;
    protected Object targetCallback;
    protected String selector;
    private Method invocation;
    CCSprite selected;
    CCSprite deSelected;
    public CButton(String fileSelected, String fileDeselected){
        selected = CCSprite.sprite(fileSelected);
        deSelected = CCSprite.sprite(fileDeselected);
        selected.setAnchorPoint(0.5f, 0.5f);
        selected.setPosition(0, 0);
        selected.setVisible(true);
        deSelected.setAnchorPoint(0.5f, 0.5f);
        deSelected.setPosition(0, 0);
        deSelected.setVisible(false);
        this.addChild(selected);
        this.addChild(deSelected);
        this.isTouchEnabled_ = true;
        // The touch rectangle is sized from the selected sprite only.
        this.setContentSize(selected.getContentSize());
    }

    @Override
    protected void registerWithTouchDispatcher() {
        // Priority -200 takes touches ahead of normal-priority handlers; false leaves the touch
        // unswallowed, so other handlers still see it.
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -200, false);
    }
    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        super.ccTouchesBegan(event);
        CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
        CGPoint local = convertToNodeSpace(touchLocation);
        // Both sprites are centred on the layer's origin, so the hit box runs from minus half to
        // plus half the content size; for a 100 by 40 sprite, x spans -50 to 50 and y spans -20 to
        // 20.
        CGRect rect = CGRect.make(-getContentSize().width/2, -getContentSize().height/2, getContentSize().width, getContentSize().height);
        if(CGRect.containsPoint(rect, local)) {

            isTouchBegan = true;
            if(selected.getVisible())
                selected.setScale(0.95f);
            if(deSelected.getVisible())
                deSelected.setScale(0.95f);
        }
        // Returns true even for touches outside the button, so later moves and the end still
        // arrive here.
        return true;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        super.ccTouchesMoved(event);
        CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
        CGPoint local = convertToNodeSpace(touchLocation);
        CGRect rect = CGRect.make(-getContentSize().width/2, -getContentSize().height/2, getContentSize().width, getContentSize().height);
        if(!CGRect.containsPoint(rect, local)){
            if(isTouchBegan) {
                if(selected.getVisible())
                    selected.setScale(1.0f);
                if(deSelected.getVisible())
                    deSelected.setScale(1.0f);
                // With the flag cleared, the press stays cancelled even if the finger slides back
                // inside, and the release then does nothing.
                isTouchBegan =false;
            }
        } else{
            // Shrinks the sprite again only while the press is active and the selected sprite is
            // at full size.
            if(selected.getScale() ==1 && isTouchBegan){
                if(selected.getVisible())
                    selected.setScale(0.95f);
                if(deSelected.getVisible())
                    deSelected.setScale(0.95f);
            }
        }
        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        super.ccTouchesEnded(event);
        CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
        CGPoint local = convertToNodeSpace(touchLocation);
        CGRect rect = CGRect.make(-getContentSize().width/2, -getContentSize().height/2, getContentSize().width, getContentSize().height);
        if (isTouchBegan && (CGRect.containsPoint(rect, local))) {
            if(selected.getVisible())
                selected.setScale(1.0f);
            if(deSelected.getVisible())
                deSelected.setScale(1.0f);
            isTouchBegan = false;
            // Toggling happens before activate, so the callback sees the new state through
            // getIsSelected.
            toggleSelected();
            activate();

        }
        return true;
    }
    public void setClickTarget(Object _target, String _selector){
        targetCallback = _target;
        selector = _selector;
        invocation = null;
        if(_target != null && _selector != null){
            Class<?> classType = _target.getClass();
            try {
                // The target must declare a public method with this name that takes a single
                // Object; it is invoked with this button as the argument. If the lookup fails,
                // invocation stays null and taps call nothing.
                invocation = classType.getMethod(_selector, Object.class);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }
    public void activate(){
        if (( targetCallback!= null ) & ( invocation != null ) ){
            try {
                invocation.invoke(targetCallback, this);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                // Runtime exceptions thrown by the callback are rethrown unwrapped; all other
                // failures are only printed.
                if (e.getTargetException() instanceof RuntimeException) {
                    throw (RuntimeException) e.getTargetException();
                }
                e.printStackTrace();
            }
        }
    }

    // Shows the selected or deselected sprite
    public  void setSelected(boolean isSelected){
        if(isSelected) {
            selected.setVisible(true);
            deSelected.setVisible(false);
        } else {
            deSelected.setVisible(true);
            selected.setVisible(false);
        }
    }
    public void toggleSelected(){
        if(selected.getVisible()) {
            setSelected(false);
        } else {
            setSelected(true);
        }
    }
    public boolean getIsSelected(){
        return selected.getVisible();
    }
}
