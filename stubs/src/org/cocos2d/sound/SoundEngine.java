// Stand-in for the cocos2d-android engine's sound (not the real engine): a device makes the sound,
// so this plays nothing. It keeps what is preloaded, the music playing with its loop flag, whether
// it is paused, the volumes and the last effect started.
package org.cocos2d.sound;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class SoundEngine {
    private static SoundEngine shared;
    private final Set<Integer> preloaded = new HashSet<Integer>();
    private Integer music;
    private boolean musicLoops;
    private boolean musicPaused;
    private Integer lastEffect;
    private float musicVolume = 1;
    private float effectsVolume = 1;

    public static SoundEngine sharedEngine() {
        if (shared == null)
            shared = new SoundEngine();
        return shared;
    }

    public static void purgeSharedEngine() {
        shared = null;
    }

    public void preloadEffect(Context context, int resId) {
        preloaded.add(resId);
    }

    public void playSound(Context context, int resId, boolean loop) {
        music = resId;
        musicLoops = loop;
        musicPaused = false;
    }

    public void pauseSound() {
        musicPaused = true;
    }

    public void resumeSound() {
        musicPaused = false;
    }

    public void playEffect(Context context, int resId) {
        lastEffect = resId;
    }

    public void stopEffect(Context context, int resId) {
    }

    public void realesAllSounds() {
        music = null;
        preloaded.clear();
    }

    public void realesAllEffects() {
        preloaded.clear();
    }

    public void setSoundVolume(Float volume) {
        musicVolume = volume;
    }

    public void setEffectsVolume(Float volume) {
        effectsVolume = volume;
    }

    public boolean isPreloaded(int resId) {
        return preloaded.contains(resId);
    }

    public Integer getMusic() {
        return music;
    }

    public boolean isMusicLooping() {
        return musicLoops;
    }

    public boolean isMusicPaused() {
        return musicPaused;
    }

    public Integer getLastEffect() {
        return lastEffect;
    }

    public float getMusicVolume() {
        return musicVolume;
    }

    public float getEffectsVolume() {
        return effectsVolume;
    }
}
