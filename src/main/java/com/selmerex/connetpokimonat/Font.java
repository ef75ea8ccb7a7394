/*
 * Bundles a colour, a font file path and a point size into text-style presets. Some are static
 * constants built when the class loads; others come from factory methods that build a new instance
 * on each call. Every preset and every factory uses GARDEN_FONT_NAME, and the three path fields
 * hold the same file.
 */
package com.selmerex.connetpokimonat;

import org.cocos2d.types.ccColor3B;

public class Font {
    /**
     * Must stay declared before the presets that read it, since static fields initialise in
     * textual order. Because it is not final, reassigning it later changes only fonts built
     * afterwards, such as those from the factory methods.
     */
    public static String GARDEN_FONT_NAME = "fonts/Bubblegum.ttf";
    public static String FONT_ARIAL = "fonts/Bubblegum.ttf";
    public static final int FONT_SIZE = 22;
    public static String FONT_ARIALBD = "fonts/Bubblegum.ttf";
    public static final Font FONT_FLOOR = new Font(ccColor3B.ccYELLOW, GARDEN_FONT_NAME, 50);
    /**
     * ccc3 takes red, green and blue components from 0 to 255, so (0,0,0) is black.
     */
    public static final Font FONT_MENU = new Font(ccColor3B.ccc3(0,0,0), GARDEN_FONT_NAME, 15);
    public static final Font FONT_FLOWER = new Font(ccColor3B.ccc3(5,5,122), GARDEN_FONT_NAME, 25);
    public static final Font FONT_FLOWER_THUHOACH = new Font(ccColor3B.ccc3(5,5,122), GARDEN_FONT_NAME, 25);
    public static final Font FONT_DO_WATER = new Font(ccColor3B.ccc3(5,5,122), GARDEN_FONT_NAME, 25);
    public static final Font FONT_HETSAU = new Font(ccColor3B.ccc3(5,5,122), GARDEN_FONT_NAME, 25);
    public static final Font FONT_HETTIEN = new Font(ccColor3B.ccc3(5,5,122), GARDEN_FONT_NAME, 25);
    public static final Font FONT_LUOMTIEN = new Font(ccColor3B.ccc3(5,5,122), GARDEN_FONT_NAME, 25);
    public static final Font FONT_BIRD_HURRY = new Font(ccColor3B.ccc3(5,5,122), GARDEN_FONT_NAME, 25);
    public static final Font FONT_MENU_LABEL = new Font(ccColor3B.ccc3(5,5,122), GARDEN_FONT_NAME, 20);
    public static final Font FONT_RUNNING_MSG = new Font(ccColor3B.ccc3(255,255,0), GARDEN_FONT_NAME, 25);
    public static final Font FONT_MENU_NEW_ICON = new Font(ccColor3B.ccWHITE, GARDEN_FONT_NAME, 18);
    public static final Font FONT_ON_PHOTO = new Font(ccColor3B.ccc3(51, 51, 0), GARDEN_FONT_NAME, 16);
    public static final Font FONT_FUNCTION_MENU = new Font(ccColor3B.ccc3(51, 51, 0), GARDEN_FONT_NAME, 16);
    public ccColor3B color3b;
    public String strFont;
    public int sizeFont;
    public Font(ccColor3B color3b, String strFont, int sizeFont) {
        this.color3b = color3b;
        this.strFont = strFont;
        this.sizeFont =sizeFont;
    }
    public static final Font getFontUIXu(boolean isDay){
        // Both branches build the same font, so isDay does not change the result; each call
        // returns a new object.
        if(isDay){
            return new Font(ccColor3B.ccc3(78,3,3), GARDEN_FONT_NAME, 18);
        } else
            return new Font(ccColor3B.ccc3(78,3,3), GARDEN_FONT_NAME, 18);
    }
    public static final Font getFontUIName(boolean isDay){
        if(isDay){
            return new Font(ccColor3B.ccc3(5,5,122), GARDEN_FONT_NAME, 24);
        } else
            return new Font(ccColor3B.ccc3(5,5,122), GARDEN_FONT_NAME, 24);
    }
    public static final Font getFontUILevel(boolean isDay){
        if(isDay){
            return new Font(ccColor3B.ccc3(246,30,100), GARDEN_FONT_NAME, 30);
        } else
            return new Font(ccColor3B.ccc3(246,30,100), GARDEN_FONT_NAME, 30);
    }
}
