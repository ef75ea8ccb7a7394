// Stand-in for the cocos2d-android engine (not the real engine): hands each touch phase to the
// registered layers, lowest priority first; a layer added with swallow that returns true keeps
// that phase from the layers after it.
package org.cocos2d.events;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;

public class CCTouchDispatcher {
    private static final CCTouchDispatcher shared = new CCTouchDispatcher();
    private final List<Handler> handlers = new ArrayList<Handler>();

    private static class Handler {
        final CCLayer delegate;
        final int priority;
        final boolean swallows;

        Handler(CCLayer delegate, int priority, boolean swallows) {
            this.delegate = delegate;
            this.priority = priority;
            this.swallows = swallows;
        }
    }

    public static CCTouchDispatcher sharedDispatcher() {
        return shared;
    }

    public void addTargetedDelegate(CCLayer delegate, int priority, boolean swallows) {
        removeDelegate(delegate);
        int i = 0;
        while (i < handlers.size() && handlers.get(i).priority <= priority)
            i++;
        handlers.add(i, new Handler(delegate, priority, swallows));
    }

    public void removeDelegate(CCLayer delegate) {
        for (Handler h : handlers) {
            if (h.delegate == delegate) {
                handlers.remove(h);
                return;
            }
        }
    }

    public void dispatch(MotionEvent event) {
        for (Handler h : new ArrayList<Handler>(handlers)) {
            if (!handlers.contains(h))
                continue;
            boolean claimed;
            switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                claimed = h.delegate.ccTouchesBegan(event);
                break;
            case MotionEvent.ACTION_MOVE:
                claimed = h.delegate.ccTouchesMoved(event);
                break;
            case MotionEvent.ACTION_UP:
                claimed = h.delegate.ccTouchesEnded(event);
                break;
            // Cancel and other phases reach no layer here. cocos2d passes a cancel to
            // ccTouchesCancelled.
            default:
                return;
            }
            // Each phase is offered afresh here. cocos2d sends moves and ends only to a targeted
            // layer that claimed the touch on begin.
            if (claimed && h.swallows)
                return;
        }
    }
}
