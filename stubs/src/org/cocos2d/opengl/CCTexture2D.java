// Stand-in for the cocos2d-android engine (not the real engine): an image from the assets, kept
// by name and size; nothing is uploaded.
package org.cocos2d.opengl;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class CCTexture2D {
    public final String name;
    public final int width;
    public final int height;

    public CCTexture2D(Context context, String name) {
        this.name = name;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getAssets().open(name)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new IllegalArgumentException("no image " + name, e);
        }
        width = options.outWidth;
        height = options.outHeight;
    }
}
