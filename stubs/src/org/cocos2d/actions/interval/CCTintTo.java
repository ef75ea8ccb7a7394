// Stand-in for the cocos2d-android engine (not the real engine): takes a sprite's colour to another.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;

public class CCTintTo extends CCAction {
    private final ccColor3B end;
    private ccColor3B start;

    private CCTintTo(float duration, ccColor3B end) {
        super(duration);
        this.end = end;
    }

    public static CCTintTo action(float duration, ccColor3B color) {
        return new CCTintTo(duration, color);
    }

    @Override
    public void startWithTarget(CCNode node) {
        super.startWithTarget(node);
        // Only a CCSprite can be tinted here. cocos2d reads the colour from any node with the RGBA
        // protocol.
        start = ((CCSprite) node).getColor();
    }

    @Override
    public void update(float t) {
        ((CCSprite) target).setColor(ccColor3B.ccc3(Math.round(start.r + (end.r - start.r) * t),
                Math.round(start.g + (end.g - start.g) * t), Math.round(start.b + (end.b - start.b) * t)));
    }

    @Override
    public CCTintTo copy() {
        return new CCTintTo(duration, end);
    }
}
