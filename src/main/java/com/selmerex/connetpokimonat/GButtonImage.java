/*
 * A two-state image button built as a cocos2d layer from a single texture whose left half is the
 * normal look and whose right half is the pressed look. The constructors crop each half into its
 * own sprite, centre both sprites in a layer half the texture's width, and register for targeted
 * touches at the given priority. Touch-began inside the bounds shows the pressed half, and moving
 * outside restores the normal half. Releasing inside an enabled button calls, by reflection, a
 * method named by addEventListener on its target object.
 */
package com.selmerex.connetpokimonat;

import android.view.MotionEvent;

import java.lang.reflect.Method;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * Both sprites are children of this layer, and only visibility switches between them, so their
 * shared centre position never changes.
 */
public class GButtonImage extends CCLayer {
	
	private CCSprite mNormalImage = null;
	private CCSprite mSelectedImage = null;
	
	private Object mTarget = null;
	private String mAction = null;
	/**
	 * Cached from the most recent release only; it is looked up again on every firing.
	 */
	private Method mInvocation;
	
	private boolean mEnable = true;
	private boolean mIsCurrent = false;
	/**
	 * Touch-dispatcher priority used when registering; set only through the two-argument
	 * constructor, otherwise 0.
	 */
	private int mPrio = 0 ;
	
	public GButtonImage(String imgBackGround) {
		setIsTouchEnabled(true);

		CCSprite spriteImage = CCSprite.sprite(imgBackGround);
		// The layer is as wide as one half of the texture. For example, a 200x80 image gives a
		// 100x80 button.
		setContentSize(spriteImage.getContentSize().width /2, spriteImage.getContentSize().height);
		
		// image normal
		mNormalImage = CCSprite.sprite(imgBackGround);
		// Crops the left half: with a 200x80 image, the rect is (0, 0, 100, 80).
		mNormalImage.setTextureRect(CGRect.make(0, 0, mNormalImage.getContentSize().width/2 ,mNormalImage.getContentSize().height));
		mNormalImage.setAnchorPoint(0.5f, 0.5f);
		// Centred on the layer, so with 100x80 content the sprite sits at (50, 40) with its centre
		// anchor.
		mNormalImage.setPosition(getContentSize().width/2, getContentSize().height/2);
		addChild(mNormalImage);

		// image selected
		mSelectedImage = CCSprite.sprite(imgBackGround);
		// Crops the right half, starting at x = width/2: with a 200x80 image, the rect is (100, 0,
		// 100, 80).
		mSelectedImage.setTextureRect(CGRect.make(mSelectedImage.getContentSize().width/2, 0, mSelectedImage.getContentSize().width/2 ,mSelectedImage.getContentSize().height));
		mSelectedImage.setAnchorPoint(0.5f, 0.5f);
		mSelectedImage.setPosition(getContentSize().width/2, getContentSize().height/2);
		addChild(mSelectedImage);

		// mEnable is still true here, so this call leaves only the normal sprite visible.
		setEnable(mEnable);
	}
	
	public GButtonImage(String imgBackGround,int prio){
		this.mPrio = prio;
		setIsTouchEnabled(true);

		CCSprite spriteImage = CCSprite.sprite(imgBackGround);
		setContentSize(spriteImage.getContentSize().width /2, spriteImage.getContentSize().height);
		
		// image normal
		mNormalImage = CCSprite.sprite(imgBackGround);
		mNormalImage.setTextureRect(CGRect.make(0, 0, mNormalImage.getContentSize().width/2 ,mNormalImage.getContentSize().height));
		mNormalImage.setAnchorPoint(0.5f, 0.5f);
		mNormalImage.setPosition(getContentSize().width/2, getContentSize().height/2);
		addChild(mNormalImage);

		// image selected
		mSelectedImage = CCSprite.sprite(imgBackGround);
		mSelectedImage.setTextureRect(CGRect.make(mSelectedImage.getContentSize().width/2, 0, mSelectedImage.getContentSize().width/2 ,mSelectedImage.getContentSize().height));
		mSelectedImage.setAnchorPoint(0.5f, 0.5f);
		mSelectedImage.setPosition(getContentSize().width/2, getContentSize().height/2);
		addChild(mSelectedImage);

		setEnable(mEnable);
	}
    
	protected void registerWithTouchDispatcher(){
    	// Passing false for swallowing lets other targeted delegates still receive the same touch.
    	CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, mPrio, false);
    }
	
	/**
	 * Shows exactly one sprite according to mIsCurrent alone; mEnable does not take part here.
	 */
	public void updateImagesVisibility() {
		if (mIsCurrent) {
			if (mSelectedImage != null)
				mSelectedImage.setVisible(true);
			if (mNormalImage != null)
				mNormalImage.setVisible(false);
		} else {
			if (mNormalImage != null)
				mNormalImage.setVisible(true);
			if (mSelectedImage != null)
				mSelectedImage.setVisible(false);
		}
	}
	
	/**
	 * State 1 shows the normal sprite and state 2 the selected one; neither case hides the other
	 * sprite, and other values do nothing.
	 */
	public void setState(int state) {
		switch (state) {
		case 1: {
			mNormalImage.setVisible(true); 
			break;
		}
		case 2:{
			mSelectedImage.setVisible(true); 
			break;
		}
		}
	}
	
	/**
	 * The action must name a public method of the target taking one Object parameter; the button
	 * passes itself as that argument.
	 */
	public void addEventListener(Object target, String action) {
		mTarget = target;
		mAction = action;
	}
	
	public void setEnable(Boolean flag) {
		this.mEnable = flag;
		this.updateImagesVisibility();
		
	}
	
	public void setCurrent(Boolean flag){
		this.mIsCurrent = flag;
		this.updateImagesVisibility();
	}
	
	public boolean isTouchEnabled() { 
		return super.isTouchEnabled(); 
	}
	
	public void setIsTouchEnabled(boolean enabled) {
		super.setIsTouchEnabled(enabled);
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		// Assumes the layer has a parent; touches are ignored while that parent is hidden.
		if(!getParent().getVisible()) return false;
		CGPoint convertedLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
        // Converts the screen point to GL coordinates, then to this layer's local space, so the
        // hit rect can start at the origin.
        convertedLocation= convertToNodeSpace(convertedLocation.x, convertedLocation.y);
        
		CGRect rect = CGRect.make(0,0, getContentSize().width, getContentSize().height);
		if (CGRect.containsPoint(rect, convertedLocation)) {
			if (mEnable) {
				if (mNormalImage != null)
					mNormalImage.setVisible(false);
				if (mSelectedImage != null)
					mSelectedImage.setVisible(true);
			}
			return super.ccTouchesBegan(event);
		}
		else 
			return false;
	};


	public boolean ccTouchesMoved(MotionEvent event) {
		if(!getParent().getVisible()) return false;
		CGPoint convertedLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
        convertedLocation= convertToNodeSpace(convertedLocation.x, convertedLocation.y);
        
		CGRect rect = CGRect.make(0,0, getContentSize().width, getContentSize().height);
		if (!CGRect.containsPoint(rect, convertedLocation)) {
			if (mEnable) {
				if (mNormalImage != null)
					mNormalImage.setVisible(true);
				if (mSelectedImage != null)
					mSelectedImage.setVisible(false);
			}
		}
		// Always reports the move as handled, whether or not the point is inside the bounds.
		return true;
	};

	public boolean ccTouchesEnded(MotionEvent event) {

		if(!getParent().getVisible()) return false;
		CGPoint convertedLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
        convertedLocation= convertToNodeSpace(convertedLocation.x, convertedLocation.y);
        
		CGRect rect = CGRect.make(0,0, getContentSize().width, getContentSize().height);
		// Only a release inside the bounds of an enabled button fires the action.
		if (CGRect.containsPoint(rect, convertedLocation)) {
			if (mEnable) {
				if (mNormalImage != null)
					mNormalImage.setVisible(true);
				if (mSelectedImage != null)
					mSelectedImage.setVisible(false);
			}
			if (mEnable && mTarget != null && mAction != null) {
				// getMethod finds only public methods, including inherited ones; a missing method
				// or a failure inside it is swallowed by the empty catch.
				Class<?> c = mTarget.getClass();
				mInvocation = null;
				try {
					mInvocation = c.getMethod(mAction, new Class[] { Object.class });
					mInvocation.invoke(mTarget, new Object[] { this });
				} catch (Exception e) {
				}
			}
			return super.ccTouchesEnded(event);
			
		}
		else
			return false;
		
	};

}
