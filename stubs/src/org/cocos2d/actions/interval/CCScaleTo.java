// Stand-in for the cocos2d-android engine (not the real engine): scales a node to a value.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCScaleTo extends CCAction {
    private final float end;
    private float startX, startY;

    private CCScaleTo(float duration, float end) {
        super(duration);
        this.end = end;
    }

    public static CCScaleTo action(float duration, float scale) {
        return new CCScaleTo(duration, scale);
    }

    @Override
    public void startWithTarget(CCNode node) {
        super.startWithTarget(node);
        startX = node.getScaleX();
        startY = node.getScaleY();
    }

    @Override
    public void update(float t) {
        target.setScaleX(startX + (end - startX) * t);
        target.setScaleY(startY + (end - startY) * t);
    }

    @Override
    public CCScaleTo copy() {
        return new CCScaleTo(duration, end);
    }
}
