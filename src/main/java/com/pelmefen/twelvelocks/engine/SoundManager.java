/*
 * Combines a three-stream SoundPool for effects with MusicPlayer for looping music under one
 * volume. setEnabled sets that volume to 1 or 0; effects play at it directly, while music gets it
 * multiplied by maxVolume.
 */
package com.pelmefen.twelvelocks.engine;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundManager {
	private MusicPlayer music;
	
	private Activity activity;
	private SoundPool soundPool;
	protected final float maxVolume = 0.6f;
	private float volume;
	private int musicId;
	
	public SoundManager(Activity activity, boolean enabled) {
		volume = 1.0f;
		
		this.activity = activity;
		music = new MusicPlayer(activity.getApplicationContext());
		musicId = 0;
		
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// At most three effects sound at once.
		soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		
		setEnabled(enabled);
	}
	
	public int loadSound(int resId) {
		return soundPool.load(activity, resId, 1);
	}

	public void setVolume(float volume) {
		music.setVolume(volume * maxVolume);
		this.volume = volume;
	}

	public void setEnabled(boolean enabled) {
		// true gives effects 1.0 and music 0.6; false mutes both.
		setVolume(enabled ? 1 : 0);
	}

	public boolean isEnabled() {
		return volume > 0;
	}

	public void pauseMusic() {
		music.pause();
	}

	public void playSound(int id) {
		soundPool.play(id, volume, volume, 0, 0, 1.0f);
	}

	public void resumeMusic() {
		music.resume();
	}

	public void unloadSound(int id) {
		soundPool.unload(id);
	}
	
	public void stopMusic() {
		// Clearing musicId lets the next playMusic restart even the same resource.
		musicId = 0;
		music.stop();
	}
	
	public void playMusic(int resourceId) {
		// Asking for the current track again does nothing. An id of 0 or less only stops the
		// music.
		if (resourceId != musicId) {
			stopMusic();
			musicId = resourceId;
			
			if (musicId > 0) {
				music.play(musicId);
			}
		}
	}

	public void release() {
		soundPool.release();
		music.release();
	}
}
