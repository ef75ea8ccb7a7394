// Stand-in for the cocos2d-android engine (not the real engine): shows an animation's frames on a
// sprite, one after the other, over the duration.
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;

public class CCAnimate extends CCAction {
    private final CCAnimation animation;

    private CCAnimate(float duration, CCAnimation animation) {
        super(duration);
        this.animation = animation;
    }

    /** The project keeps the last frame (restoreOriginalFrame false), which is all this does. */
    public static CCAnimate action(float duration, CCAnimation animation, boolean restoreOriginalFrame) {
        return new CCAnimate(duration, animation);
    }

    @Override
    public void update(float t) {
        List<CCTexture2D> frames = animation.frames();
        ((CCSprite) target).setTexture(frames.get(Math.min(frames.size() - 1, (int) (t * frames.size()))));
    }

    @Override
    public CCAnimate copy() {
        return new CCAnimate(duration, animation);
    }
}
