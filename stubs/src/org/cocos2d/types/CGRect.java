// Stand-in for the cocos2d-android engine (not the real engine): an axis-aligned rectangle.
package org.cocos2d.types;

/**
 * Unlike cocos2d, containsPoint here counts right and top edges inside.
 */
public class CGRect {
    public final CGPoint origin;
    public final CGSize size;

    public CGRect(float x, float y, float w, float h) {
        origin = new CGPoint(x, y);
        size = new CGSize(w, h);
    }

    public static CGRect make(float x, float y, float w, float h) {
        return new CGRect(x, y, w, h);
    }

    public static boolean containsPoint(CGRect r, CGPoint p) {
        return p.x >= r.origin.x && p.x <= r.origin.x + r.size.width
                && p.y >= r.origin.y && p.y <= r.origin.y + r.size.height;
    }
}
