// Stand-in for the cocos2d-android engine (not the real engine): restarts its action whenever it ends.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
    private final CCAction inner;

    private CCRepeatForever(CCAction inner) {
        super(0);
        this.inner = inner;
    }

    public static CCRepeatForever action(CCAction inner) {
        return new CCRepeatForever(inner);
    }

    @Override
    public void startWithTarget(CCNode node) {
        super.startWithTarget(node);
        inner.startWithTarget(node);
    }

    @Override
    public float step(float dt) {
        // Time left over when the inner action ends is dropped here. cocos2d carries it into the
        // restarted run.
        inner.step(dt);
        if (inner.isDone())
            inner.startWithTarget(target);
        return 0;
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public void update(float t) {
    }

    @Override
    public CCRepeatForever copy() {
        return new CCRepeatForever(inner.copy());
    }
}
