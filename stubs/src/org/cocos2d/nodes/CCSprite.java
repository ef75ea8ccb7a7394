// Stand-in for the cocos2d-android engine (not the real engine): a node showing a part of a texture.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

/**
 * Stores texture, rect, colour and opacity but draws nothing; the engine's sprite draws that part
 * of the texture tinted by colour and opacity.
 */
public class CCSprite extends CCNode {
    private CCTexture2D texture;
    private CGRect textureRect;
    private ccColor3B color = ccColor3B.ccWHITE;
    private int opacity = 255;

    protected CCSprite(CCTexture2D texture, CGRect rect) {
        setAnchorPoint(0.5f, 0.5f);
        this.texture = texture;
        setTextureRect(rect);
    }

    public static CCSprite sprite(String file) {
        CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(file);
        return new CCSprite(texture, CGRect.make(0, 0, texture.width, texture.height));
    }

    public static CCSprite sprite(String file, CGRect rect) {
        return new CCSprite(CCTextureCache.sharedTextureCache().addImage(file), rect);
    }

    public static CCSprite sprite(CCTexture2D texture, CGRect rect) {
        return new CCSprite(texture, rect);
    }

    public CCTexture2D getTexture() {
        return texture;
    }

    /** The texture rect stays as it is. */
    public void setTexture(CCTexture2D texture) {
        this.texture = texture;
    }

    public CGRect getTextureRect() {
        return textureRect;
    }

    public void setTextureRect(CGRect rect) {
        textureRect = rect;
        setContentSize(rect.size.width, rect.size.height);
    }

    public ccColor3B getColor() {
        return color;
    }

    public void setColor(ccColor3B color) {
        this.color = color;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }
}
