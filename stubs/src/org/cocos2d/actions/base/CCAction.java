// Stand-in for the cocos2d-android engine (not the real engine): an action that a node runs over
// its duration; update(t) gets the part done, from 0 to 1.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
    protected final float duration;
    protected CCNode target;
    private float elapsed;

    protected CCAction(float duration) {
        this.duration = duration;
    }

    public void startWithTarget(CCNode node) {
        target = node;
        elapsed = 0;
    }

    /** Advances by dt seconds and returns the time left over once the action is done. */
    public float step(float dt) {
        elapsed += dt;
        update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
        return Math.max(0, elapsed - duration);
    }

    public boolean isDone() {
        return elapsed >= duration;
    }

    public abstract void update(float t);

    public abstract CCAction copy();
}
