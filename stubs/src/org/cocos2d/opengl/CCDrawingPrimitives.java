// Stand-in for the cocos2d-android engine (not the real engine): there is no renderer, so the
// primitives draw nothing.
package org.cocos2d.opengl;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.types.CGPoint;

public class CCDrawingPrimitives {
    public static void ccDrawPoly(GL10 gl, CGPoint[] vertices, int count, boolean closed) {
    }
}
