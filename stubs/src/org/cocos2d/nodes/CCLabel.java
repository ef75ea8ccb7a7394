// Stand-in for the cocos2d-android engine (not the real engine): a text node whose size is the
// text measured with the given font from the assets.
package org.cocos2d.nodes;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

import org.cocos2d.types.CGRect;

public class CCLabel extends CCSprite {
    private static final Map<String, Typeface> fonts = new HashMap<String, Typeface>();
    private final Paint paint = new Paint();
    private String text;

    private CCLabel(String text, String fontFile, float size) {
        super(null, CGRect.make(0, 0, 0, 0));
        Typeface font = fonts.get(fontFile);
        if (font == null) {
            font = Typeface.createFromAsset(CCDirector.sharedDirector().getActivity().getAssets(), fontFile);
            fonts.put(fontFile, font);
        }
        paint.setTypeface(font);
        paint.setTextSize(size);
        setString(text);
    }

    public static CCLabel makeLabel(String text, String fontFile, float size) {
        return new CCLabel(text, fontFile, size);
    }

    public void setString(String text) {
        this.text = text;
        setContentSize(paint.measureText(text), paint.getFontSpacing());
    }

    public String getString() {
        return text;
    }
}
