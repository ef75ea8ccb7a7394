// Stand-in for the cocos2d-android engine (not the real engine): a plain coloured rectangle.
package org.cocos2d.layers;

import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

/**
 * Draws nothing, unlike the engine's CCColorLayer, which fills its rectangle with the colour.
 */
public class CCColorLayer extends CCLayer {
    private ccColor3B color;
    private int opacity;

    public static CCColorLayer node(ccColor4B color, float width, float height) {
        CCColorLayer layer = new CCColorLayer();
        layer.color = ccColor3B.ccc3(color.r, color.g, color.b);
        layer.opacity = color.a;
        layer.setContentSize(width, height);
        return layer;
    }

    public ccColor3B getColor() {
        return color;
    }

    public void setColor(ccColor3B color) {
        this.color = color;
    }

    public float getWidth() {
        return getContentSize().width;
    }

    public float getHeight() {
        return getContentSize().height;
    }
}
