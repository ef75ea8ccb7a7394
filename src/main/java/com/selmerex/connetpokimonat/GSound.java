/*
 * Keeps one shared wrapper around the cocos2d SoundEngine that maps the game's small integer sound
 * ids to raw resource ids. Sounds are preloaded into that map, and the static playSound and
 * playMusic look up the id and play it on the shared engine. The instance is created lazily from
 * MainActivity's application context. clearInstance releases sounds, purges the engine and drops
 * the instance, so the next getInstance starts with an empty map.
 */
package com.selmerex.connetpokimonat;

import android.content.Context;
import android.util.SparseIntArray;

import org.cocos2d.sound.SoundEngine;

public class GSound {
	/**
	 * Call ids used as keys in mResourceMap; each is bound to a raw resource in
	 * loadAllSoundResource.
	 */
	public static final int BAD = 1;
	public static final int CLICK = 2;
	public static final int FINISH = 3;
	public static final int GAMEOVER = 4;
	public static final int GOOD = 5;
	public static final int MUSICBACKGROUND = 6;
	public static final int RANDOM = 7;
	public static boolean isSelectedMusic = true;
	public static boolean isSelectedSoundEffect = true;
	public boolean soundEnabled;
	private static GSound mInstance = null;
	private Context mContext;
	private SoundEngine mSoundEngine;
	private boolean isMusicLoop = true;
	/**
	 * Guards loadAllSoundResource so the seven preloads run only once per instance.
	 */
	private boolean isLoad = false;
	/**
	 * SparseIntArray.append on an existing key replaces its mapping, so reloading a call id
	 * rebinds it to the new resource.
	 */
	private SparseIntArray mResourceMap;
	
	private GSound(Context context){
		mContext = context;
		mSoundEngine = SoundEngine.sharedEngine();
		mResourceMap = new SparseIntArray();
	}
	public static GSound getInstance(){
		if (mInstance == null){
			// MainActivity's instance must already exist on the first call.
			mInstance = new GSound(MainActivity.getInstance().getApplicationContext());
		}
		return mInstance;
	}

	public void loadAllSoundResource(){
		if(!isLoad){
			isLoad = true;
			loadSoundRes(R.raw.pkc_bad, BAD);
			loadSoundRes(R.raw.pkc_click, CLICK);
			loadSoundRes(R.raw.pkc_finish, FINISH);
			loadSoundRes(R.raw.pkc_gameover, GAMEOVER);
			loadSoundRes(R.raw.pkc_good, GOOD);
			loadSoundRes(R.raw.pkc_musicbg, MUSICBACKGROUND);
			loadSoundRes(R.raw.pkc_random, RANDOM);
		}
	}
	public void realesAllSounds(){
		mSoundEngine.realesAllSounds();
	}
	public void realesAllEffects(){
		mSoundEngine.realesAllEffects();
	}
	/**
	 * set music and effect volumes and the music loop flag
	 * @param soundVolume
	 * @param effectVolume
	 * @param isMusicLoop
	 */
	public void initGSound(float soundVolume, float effectVolume, boolean isMusicLoop){
		mSoundEngine.setEffectsVolume(effectVolume);
		mSoundEngine.setSoundVolume(soundVolume);
		this.isMusicLoop = isMusicLoop;		
	}
	
	/**
	 * load background sounds
	 * @param resourceId
	 * @param callId
	 */
	public void loadMusic(int resourceId, int callId) {
		mResourceMap.append(callId, resourceId);
		// Registers and preloads exactly as loadSoundRes does, through preloadEffect.
		mSoundEngine.preloadEffect(mContext, resourceId);
	}
	
	/**
	 * add sound from raw
	 * @param resourceId
	 * @param callId
	 */
	public void loadSoundRes(int resourceId, int callId){
		mResourceMap.append(callId, resourceId);
		mSoundEngine.preloadEffect(mContext, resourceId);
	}
	
	/**
	 * playing background sound
	 * @param callId
	 */
	public static void playMusic(int callId){
		try {
			// SparseIntArray.get returns 0 for an unknown id; unlike playSound, this path does not
			// check for it.
			int resourceId = getInstance().mResourceMap.get(callId);
			getInstance().mSoundEngine.playSound(getInstance().mContext, resourceId, getInstance().isMusicLoop);
		} catch (Exception e) {
		}
	}
	
	public void setMusicLoop(boolean isMusicLoop){
		this.isMusicLoop = isMusicLoop;
	}
	public void pauseMusic(){
		try {mSoundEngine.pauseSound();} catch (Exception e) {}
	}
	public void resumeMusic(){
		try {mSoundEngine.resumeSound();} catch (Exception e) {}
	}
	public void setMusicVolume(float volume){
		mSoundEngine.setSoundVolume(volume);
	}
	public void setEffectVolume(float volume){
		mSoundEngine.setEffectsVolume(volume);
	}
	public static void playSound(int callId) {
		try {
			int resourceId = getInstance().mResourceMap.get(callId);
			// Unknown or unloaded call ids map to 0 and are skipped.
			if(resourceId != 0){
				// Stopping first makes a repeated trigger restart the effect from the beginning.
				getInstance().mSoundEngine.stopEffect(getInstance().mContext, resourceId );
				getInstance().mSoundEngine.playEffect(getInstance().mContext, resourceId);
			}
			
		} catch (Exception e) {}
				
	}
	
	public static void clearInstance(){
		getInstance().realesAllSounds();
		SoundEngine.purgeSharedEngine();
		mInstance = null;
	}
	public void removeSoundPlayers(){
		realesAllEffects();
	}
	
}
