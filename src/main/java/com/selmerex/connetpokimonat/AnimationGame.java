/*
 * Plays a one-shot effect at a given point on a target node: three stacked sprites run the same
 * nine-frame animation at different scales and tints, while a fourth sprite shrinks to nothing.
 * Construction both builds and starts everything. Each sprite's sequence ends in a callback that
 * stops and removes that sprite, so the effect cleans itself up with no further calls.
 */
package com.selmerex.connetpokimonat;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class AnimationGame {
  CCSprite sprite1;
  CCSprite sprite2;
  CCSprite sprite3;
  CCSprite sprite0;
  CCAnimate animate;
  CCAnimate animate1;
  CCScaleTo animateScale;

  public AnimationGame(CCNode target, CGPoint pos) {
    initAnimation(target, pos);
    runAnimation();
  }

  void initAnimation(CCNode target, CGPoint pos) {
    sprite1 = CCSprite.sprite("animation/chicken-die_01.png");
    sprite1.setScale(1.2f);
    sprite1.setColor(ccColor3B.ccYELLOW);
    sprite1.setPosition(pos);
    target.addChild(sprite1, 100);

    sprite2 = CCSprite.sprite("animation/chicken-die_01.png");
    sprite2.setScale(1.05f);
    sprite2.setPosition(pos);
    target.addChild(sprite2, 100);

    sprite3 = CCSprite.sprite("animation/chicken-die_01.png");
    sprite3.setColor(ccColor3B.ccBLUE);
    sprite3.setScale(0.85f);
    sprite3.setPosition(pos);
    target.addChild(sprite3, 100);

    CCAnimation OpenAnim = CCAnimation.animation("explode");

    // Frame names are built as "_0" plus i, which gives two-digit names only for i from 1 to 9.
    for (int i = 1; i <= 9; i++) {
      OpenAnim.addFrame("animation/chicken-die_0" + i + ".png");
    }
    // The false argument leaves each sprite on its last frame instead of restoring the first, and
    // the callbacks remove the sprite right after; sprite2 runs 0.1 s longer.
    animate = CCAnimate.action(0.7f, OpenAnim, false);
    animate1 = CCAnimate.action(0.8f, OpenAnim, false);
    sprite0 = CCSprite.sprite("game/stars_grayscale.png");
    sprite0.setPosition(pos);
    target.addChild(sprite0, 100);
    sprite0.setScale(1);

    // Scales sprite0 from 1 down to 0 over half a second.
    animateScale = CCScaleTo.action(0.5f, 0);
  }

  public void runAnimation() {
    // run action
    sprite1.runAction(CCSequence.actions(animate, CCCallFunc.action(this, "finish1")));
    sprite2.runAction(CCSequence.actions(animate1, CCCallFunc.action(this, "finish2")));
    // sprite1 already runs animate, so sprite3 gets its own copy to track its own progress.
    sprite3.runAction(CCSequence.actions(animate.copy(), CCCallFunc.action(this, "finish3")));
    sprite0.runAction(CCSequence.actions(animateScale, CCCallFunc.action(this, "finish4")));
  }

  public void finish1() {
    sprite1.stopAllActions();
    sprite1.unscheduleAllSelectors();
    sprite1.unscheduleUpdate();
    sprite1.removeFromParentAndCleanup(true);
  }

  public void finish2() {
    sprite2.stopAllActions();
    sprite2.unscheduleAllSelectors();
    sprite2.unscheduleUpdate();
    sprite2.removeFromParentAndCleanup(true);
  }

  public void finish3() {
    sprite3.stopAllActions();
    sprite3.unscheduleAllSelectors();
    sprite3.unscheduleUpdate();
    sprite3.removeFromParentAndCleanup(true);
  }

  public void finish4() {
    sprite0.stopAllActions();
    sprite0.unscheduleAllSelectors();
    sprite0.unscheduleUpdate();
    sprite0.removeFromParentAndCleanup(true);
  }

}
