// Stand-in for the cocos2d-android engine (not the real engine): the scene graph node with its
// children, transform, running actions and schedules. CCDirector ticks and draws the running tree.
package org.cocos2d.nodes;

import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {
    private final List<CCNode> children = new ArrayList<CCNode>();
    private final List<CCAction> actions = new ArrayList<CCAction>();
    private final List<Schedule> schedules = new ArrayList<Schedule>();
    private CCNode parent;
    private int zOrder;
    private int tag;
    private float x, y, anchorX, anchorY, width, height;
    private float scaleX = 1, scaleY = 1;
    private boolean visible = true;
    protected boolean isRunning;

    public void addChild(CCNode child) {
        // Puts the child at z 0; the engine keeps the child's own z order.
        addChild(child, 0, child.tag);
    }

    public void addChild(CCNode child, int z) {
        addChild(child, z, child.tag);
    }

    /** Children are kept in z order; a child added to a running node enters at once. */
    public void addChild(CCNode child, int z, int tag) {
        child.parent = this;
        child.zOrder = z;
        child.tag = tag;
        int i = 0;
        while (i < children.size() && children.get(i).zOrder <= z)
            i++;
        children.add(i, child);
        if (isRunning)
            child.onEnter();
    }

    public void removeChild(CCNode child, boolean cleanup) {
        if (!children.remove(child))
            return;
        detach(child, cleanup);
    }

    private void detach(CCNode child, boolean cleanup) {
        if (child.isRunning)
            child.onExit();
        if (cleanup)
            child.cleanup();
        child.parent = null;
    }

    public void removeFromParentAndCleanup(boolean cleanup) {
        if (parent != null)
            parent.removeChild(this, cleanup);
    }

    public void removeSelf() {
        removeFromParentAndCleanup(true);
    }

    public void removeAllChildren(boolean cleanup) {
        List<CCNode> old = new ArrayList<CCNode>(children);
        children.clear();
        for (CCNode child : old)
            detach(child, cleanup);
    }

    public void removeChildByTag(int tag, boolean cleanup) {
        for (CCNode child : children) {
            if (child.tag == tag) {
                removeChild(child, cleanup);
                return;
            }
        }
    }

    /** Stops the actions and schedules of this node and of all below it. */
    public void cleanup() {
        stopAllActions();
        unscheduleAllSelectors();
        for (CCNode child : new ArrayList<CCNode>(children))
            child.cleanup();
    }

    public List<CCNode> getChildren() {
        return new ArrayList<CCNode>(children);
    }

    public CCNode getParent() {
        return parent;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void onEnter() {
        isRunning = true;
        for (CCNode child : new ArrayList<CCNode>(children))
            child.onEnter();
    }

    public void onExit() {
        for (CCNode child : new ArrayList<CCNode>(children))
            child.onExit();
        isRunning = false;
    }

    public void draw(GL10 gl) {
    }

    /** Draws this node, then its children in z order, while visible. */
    void visit(GL10 gl) {
        // Draws the node before all its children; the engine draws children with negative z before
        // the node.
        if (!visible)
            return;
        draw(gl);
        for (CCNode child : new ArrayList<CCNode>(children))
            child.visit(gl);
    }

    /** Advances the running actions and schedules of this node and of the running nodes below. */
    void tick(float dt) {
        for (CCAction action : new ArrayList<CCAction>(actions)) {
            if (actions.contains(action)) {
                action.step(dt);
                if (action.isDone())
                    actions.remove(action);
            }
        }
        for (Schedule s : new ArrayList<Schedule>(schedules)) {
            if (schedules.contains(s))
                s.tick(dt);
        }
        for (CCNode child : new ArrayList<CCNode>(children)) {
            if (child.isRunning)
                child.tick(dt);
        }
    }

    public CCAction runAction(CCAction action) {
        action.startWithTarget(this);
        actions.add(action);
        return action;
    }

    public void stopAllActions() {
        actions.clear();
    }

    /** Calls the public method selector(float dt) every interval seconds while the node runs. */
    public void schedule(String selector, float interval) {
        unschedule(selector);
        try {
            schedules.add(new Schedule(selector, getClass().getMethod(selector, float.class), interval));
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void unschedule(String selector) {
        for (Schedule s : schedules) {
            if (s.name.equals(selector)) {
                schedules.remove(s);
                return;
            }
        }
    }

    public void unscheduleAllSelectors() {
        schedules.clear();
    }

    public void unscheduleUpdate() {
        // Removes a schedule named update; the engine's unscheduleUpdate removes the per-frame
        // update set by scheduleUpdate, which is separate from named schedules.
        unschedule("update");
    }

    private class Schedule {
        final String name;
        final Method method;
        final float interval;
        float elapsed;

        Schedule(String name, Method method, float interval) {
            this.name = name;
            this.method = method;
            this.interval = interval;
        }

        void tick(float dt) {
            elapsed += dt;
            if (elapsed < interval)
                return;
            float passed = elapsed;
            elapsed = 0;
            try {
                method.invoke(CCNode.this, passed);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setPosition(CGPoint p) {
        setPosition(p.x, p.y);
    }

    public CGPoint getPosition() {
        return CGPoint.make(x, y);
    }

    public void setAnchorPoint(float x, float y) {
        anchorX = x;
        anchorY = y;
    }

    public void setContentSize(float w, float h) {
        width = w;
        height = h;
    }

    public void setContentSize(CGSize size) {
        setContentSize(size.width, size.height);
    }

    public CGSize getContentSize() {
        return CGSize.make(width, height);
    }

    public void setScale(float s) {
        scaleX = s;
        scaleY = s;
    }

    public float getScale() {
        return scaleX;
    }

    public void setScaleX(float s) {
        scaleX = s;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleY(float s) {
        scaleY = s;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setVisible(boolean v) {
        visible = v;
    }

    public boolean getVisible() {
        return visible;
    }

    /** A point of this node to window (GL) space, through every ancestor. */
    public CGPoint convertToWorldSpace(float px, float py) {
        // No rotation enters the conversion, in either direction; the engine's transform also
        // turns each node by its rotation.
        for (CCNode n = this; n != null; n = n.parent) {
            px = n.x + n.scaleX * (px - n.anchorX * n.width);
            py = n.y + n.scaleY * (py - n.anchorY * n.height);
        }
        return CGPoint.make(px, py);
    }

    /** A point in window (GL) space to this node's space, through every ancestor. */
    public CGPoint convertToNodeSpace(float px, float py) {
        List<CCNode> chain = new ArrayList<CCNode>();
        for (CCNode n = this; n != null; n = n.parent)
            chain.add(0, n);
        for (CCNode n : chain) {
            px = (px - n.x) / n.scaleX + n.anchorX * n.width;
            py = (py - n.y) / n.scaleY + n.anchorY * n.height;
        }
        return CGPoint.make(px, py);
    }

    public CGPoint convertToNodeSpace(CGPoint p) {
        return convertToNodeSpace(p.x, p.y);
    }

    public CGPoint convertTouchToNodeSpace(MotionEvent event) {
        return convertToNodeSpace(CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY())));
    }
}
