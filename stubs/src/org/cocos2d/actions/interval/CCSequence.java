// Stand-in for the cocos2d-android engine (not the real engine): runs its actions one after the
// other; one instance may stand in it more than once, since each is restarted when its turn comes.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCAction {
    private final CCAction[] actions;
    private int index;

    private CCSequence(CCAction[] actions) {
        super(0);
        this.actions = actions;
    }

    public static CCSequence actions(CCAction... actions) {
        return new CCSequence(actions);
    }

    @Override
    public void startWithTarget(CCNode node) {
        super.startWithTarget(node);
        index = 0;
        actions[0].startWithTarget(node);
    }

    @Override
    public float step(float dt) {
        while (index < actions.length) {
            CCAction action = actions[index];
            dt = action.step(dt);
            if (!action.isDone())
                return 0;
            if (++index < actions.length)
                actions[index].startWithTarget(target);
        }
        return dt;
    }

    @Override
    public boolean isDone() {
        return index >= actions.length;
    }

    @Override
    public void update(float t) {
    }

    @Override
    public CCSequence copy() {
        CCAction[] copies = new CCAction[actions.length];
        for (int i = 0; i < actions.length; i++)
            copies[i] = actions[i].copy();
        return new CCSequence(copies);
    }
}
