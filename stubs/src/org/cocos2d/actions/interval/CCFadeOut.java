// Stand-in for the cocos2d-android engine (not the real engine): takes a sprite's opacity to 0.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCSprite;

public class CCFadeOut extends CCAction {
    private CCFadeOut(float duration) {
        super(duration);
    }

    public static CCFadeOut action(float duration) {
        return new CCFadeOut(duration);
    }

    @Override
    public void update(float t) {
        ((CCSprite) target).setOpacity(Math.round(255 * (1 - t)));
    }

    @Override
    public CCFadeOut copy() {
        return new CCFadeOut(duration);
    }
}
