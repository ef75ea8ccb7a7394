// Stand-in for the cocos2d-android engine (not the real engine): one texture per image name.
package org.cocos2d.nodes;

import java.util.HashMap;
import java.util.Map;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
    private static final CCTextureCache shared = new CCTextureCache();
    private final Map<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

    public static CCTextureCache sharedTextureCache() {
        return shared;
    }

    public CCTexture2D addImage(String file) {
        CCTexture2D texture = textures.get(file);
        if (texture == null) {
            texture = new CCTexture2D(CCDirector.sharedDirector().getActivity(), file);
            textures.put(file, texture);
        }
        return texture;
    }
}
