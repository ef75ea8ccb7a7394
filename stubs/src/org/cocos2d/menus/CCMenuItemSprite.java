// Stand-in for the cocos2d-android engine (not the real engine): a menu item showing its normal
// image, or its selected image while pressed, that calls target.selector(item) when activated.
package org.cocos2d.menus;

import java.lang.reflect.InvocationTargetException;

import org.cocos2d.nodes.CCNode;

/**
 * Has no enabled flag, so every item can be pressed; the engine's menu items can be disabled.
 */
public class CCMenuItemSprite extends CCNode {
    private final CCNode normalImage;
    private final CCNode selectedImage;
    private final Object target;
    private final String selector;

    private CCMenuItemSprite(CCNode normal, CCNode selected, Object target, String selector) {
        normalImage = normal;
        selectedImage = selected;
        this.target = target;
        this.selector = selector;
        setAnchorPoint(0.5f, 0.5f);
        setContentSize(normal.getContentSize());
        normal.setAnchorPoint(0, 0);
        selected.setAnchorPoint(0, 0);
        selected.setVisible(false);
        addChild(normal);
        addChild(selected);
    }

    public static CCMenuItemSprite item(CCNode normal, CCNode selected, Object target, String selector) {
        return new CCMenuItemSprite(normal, selected, target, selector);
    }

    void setPressed(boolean pressed) {
        normalImage.setVisible(!pressed);
        selectedImage.setVisible(pressed);
    }

    void activate() {
        try {
            target.getClass().getMethod(selector, Object.class).invoke(target, this);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException)
                throw (RuntimeException) e.getCause();
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
