/*
 * Shows one sprite centred on the node's origin and acts as a button. A press inside the sprite's
 * bounds redraws it at `mScale`. Dragging out restores scale 1 and cancels the press, and
 * releasing inside calls a callback. `isTouchBegan` ties the three touch handlers together.
 * `setClickTarget` resolves the callback by reflection ahead of time, and `activate` invokes it
 * with this button as the argument.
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

public class MyButtonImage extends CCLayer {

	private Method invocation;
	protected Object targetCallback;
	protected String selector;
	
	/**
	 * Set only by a press that lands inside the sprite. It is cleared when the finger leaves the
	 * bounds or the press completes, and it gates both re-scaling and activation.
	 */
	boolean isTouchBegan = false ;
	CCSprite selected ;
	/**
	 * Scale shown while pressed, e.g. 0.9 draws the pressed sprite at 90% of its size.
	 */
	private float mScale ;
	public MyButtonImage(String fileSelected ,float _scale) {

		selected =  CCSprite.sprite(fileSelected);
		selected.setAnchorPoint(0.5f, 0.5f);
		selected.setPosition(0, 0);
		selected.setVisible(true);
		addChild(selected);

		mScale = _scale ;
		
		isTouchEnabled_ = true;
		// The hit rectangle is built from this size, so it always matches the sprite's bounds.
		setContentSize(selected.getContentSize());
	}

	@Override
	protected void registerWithTouchDispatcher() {

		// Priority -200 with swallowing off lets other touch delegates still see the same touch.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -200,
				false);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {

		super.ccTouchesBegan(event);

		boolean isTouchButton = false;


		// A hidden button ignores presses and returns false.
		if (getVisible()) {
			CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
					CGPoint.make(event.getX(), event.getY()));

			touchLocation = convertToNodeSpace(touchLocation);

			// The sprite is centred at 0,0, so the rectangle is centred on the node origin. For
			// example, a 100x40 sprite gives x from -50 to 50 and y from -20 to 20.
			CGRect rectTouch = CGRect.make(-getContentSize().width / 2,
					-getContentSize().height / 2, getContentSize().width,
					getContentSize().height);

			if (CGRect.containsPoint(rectTouch, touchLocation)) {

				isTouchButton = true;
				isTouchBegan = true ;
				selected.setScale(mScale);
			}
		}

		// True claims the touch for this delegate, so the moved and ended events follow.
		return isTouchButton;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {

		super.ccTouchesMoved(event);
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));

		touchLocation = convertToNodeSpace(touchLocation);

		CGRect rectTouch = CGRect.make(-getContentSize().width / 2,
				-getContentSize().height / 2, getContentSize().width,
				getContentSize().height);
		// Leaving the bounds cancels the press. Coming back inside afterwards does not re-press,
		// because `isTouchBegan` is now false.
		if (!CGRect.containsPoint(rectTouch, touchLocation)) {

			if (isTouchBegan) {
				selected.setScale(1.0f);
				isTouchBegan = false;
			}
		} else {

			if (selected.getScale() == 1.0f) {

				if (isTouchBegan) {
					selected.setScale(mScale);
				}
			}
		}

		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {

		super.ccTouchesEnded(event);

		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));

		touchLocation = convertToNodeSpace(touchLocation);

		CGRect rectTouch = CGRect.make(-getContentSize().width / 2,
				-getContentSize().height / 2, getContentSize().width,
				getContentSize().height);

		// Activation needs all three: the press began inside, the release is inside, and the
		// button is still visible.
		if (isTouchBegan
				&& CGRect.containsPoint(rectTouch, touchLocation)  && getVisible() ) {

			isTouchBegan = false ;
			selected.setScale(1.0f);

			activate();
		}

		return true;
	}

	/**
	 * Sets a new target/selector for the button
	 * 
	 * @param _target
	 *            Target object
	 * @param _selector
	 *            Name of the method to call, taking one Object parameter
	 */
	public void setClickTarget(Object _target, String _selector) {
		targetCallback = _target;
		selector = _selector;
		// Cleared first so that null arguments or a failed lookup leave no earlier callback
		// active.
		invocation = null;

		if (_target == null || _selector == null)
			return;

		// Reflection - Get method
		Class<?> c = _target.getClass();

		try {
			// Only a public method taking exactly one `Object` parameter is found. Otherwise the
			// exception is printed and `invocation` stays null.
			invocation = c.getMethod(_selector, new Class[] { Object.class });
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

	}

	

	/**
	 * Calls the set callback, with this button as parameter.
	 */
	public void activate() {

		// Does nothing unless both a target and a resolved method exist.
		if (targetCallback != null & invocation != null) {

			try {
				// Reflection - Call method
				this.invocation.invoke(targetCallback, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				// Unwrap the invocation exception
				if (e.getTargetException() instanceof RuntimeException) {
					// Runtime exceptions from the callback are rethrown unwrapped. Other causes
					// are only printed.
					throw (RuntimeException) e.getTargetException();
				} else {
					e.printStackTrace();
				}
			}
		}
	}

}
