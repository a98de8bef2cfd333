/*
 * Loops one sound resource with no gap by chaining three MediaPlayer instances through
 * setNextMediaPlayer. play builds all three and links the first to the second and the second to
 * the third. Each time one finishes, the completion listener moves currentIndex to the player now
 * sounding and rebuilds the slot after it as that player's next, so the ring keeps turning. pause,
 * resume and stop act on currentIndex and move state between its three values, and volume is kept
 * so rebuilt players match it.
 */
package com.pelmefen.twelvelocks.engine;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

public class MusicPlayer {
	
	private int state; // 1 - playing, 2 - paused, 3 - stopped
	private Context context;
	private int resourceId;
	private MediaPlayer[] players;
	private int currentIndex;
	/**
	 * Applied to every player created later; it is zero until setVolume is called.
	 */
	private float volume;
	
	
	/**
	 * Slots rotate 0→1→2→0. When players[0] finishes, players[1] is already sounding, so
	 * players[2] is released, recreated and set as players[1]'s next; the other two slots follow
	 * the same pattern. Any exception is printed and swallowed.
	 */
	private OnCompletionListener completionListener = new OnCompletionListener() {
		
		@Override
		public void onCompletion(MediaPlayer mp) {
			
			// determine indices
			int newIndex = 0;
			int index = 0;
			
			if (mp == players[0]) {
				newIndex = 1;
				index = 2;
			} else if (mp == players[1]) {
				newIndex = 2;
				index = 0;
			} else if (mp == players[2]) {
				newIndex = 0;
				index = 1;
			}
			
			currentIndex = newIndex;
			
			// prepare next instance
			try {
				if (players[index] != null) {
					players[index].release();
					players[index] = null;
				}
				
				players[index] = MediaPlayer.create(context, resourceId);
				players[index].setOnCompletionListener(this);
				players[index].setVolume(volume, volume);
				
				players[newIndex].setNextMediaPlayer(players[index]);
				players[newIndex].setVolume(volume, volume);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	public MusicPlayer(Context context) {
		this.context = context;
		// -1 marks that no player has started yet. resume and pause are guarded by state, so they
		// never index with it.
		currentIndex = -1;
		players = new MediaPlayer[3];
		state = 3;
	}
	
	public void resume() {
		if (state == 2) {
			try {
				players[currentIndex].start();
				state = 1;
			}
			catch (Error e) {
				state = 3;
			}
		}
	}
	
	public void setVolume(float volume) {
		this.volume = volume;
		for (MediaPlayer mp : players) {
			if (mp != null) {
				mp.setVolume(volume, volume);
			}
		}
	}
	
	public void play(int resourceId) {
		// stop the current resource
		this.resourceId = resourceId;
		// stop releases the old ring and sets state to stopped, so a failure below leaves the
		// player stopped.
		stop();
		
		// create new media players that will be used in turn
		boolean hasErrors = false;
		
		for (int i = 0; i < players.length; i++) {
			MediaPlayer mp = null;
			try {
				mp = MediaPlayer.create(context, resourceId);
			}
			catch (Error e) {
				hasErrors = true;
			}
			
			// MediaPlayer.create can return null instead of throwing. That slot then stays null,
			// the chaining below throws, and the catch leaves state stopped.
			if (mp != null) {
				mp.setVolume(volume, volume);
				mp.setOnCompletionListener(completionListener);
				players[i] = mp;
			}
		}
		
		if (hasErrors == false) {
			try {
				// Only the first two links are set here; the link from players[2] back to
				// players[0] is made by the completion listener.
				players[0].setNextMediaPlayer(players[1]);
				players[1].setNextMediaPlayer(players[2]);
				players[0].start();
				currentIndex = 0;
				
				state = 1;
				
				return;
			}
			catch (Exception | Error e) {
			}
		}
		
		state = 3;
	}
	
	public void pause() {
		if (state == 1) {
			try {
				// state becomes paused even if the player had already stopped sounding.
				if (players[currentIndex].isPlaying()) {
					players[currentIndex].pause();
				}
				
				state = 2;
			}
			catch (Error e) {
				state = 3;
			}
		}
	}
	
	public void stop() {
		// Each slot is cleared before its player is released, and Errors are swallowed per player,
		// so the loop always reaches every slot.
		for (int i = 0; i < players.length; i++) {
			MediaPlayer mp = players[i];
			players[i] = null;
			
			if (mp != null) {
				try {
					if (mp.isPlaying()) {
						mp.stop();
					}
					mp.release();
				}
				catch (Error e) {
				}
			}
		}
		
		state = 3;
	}
	
	public void release() {
		for (int i = 0; i < players.length; i++) {
			MediaPlayer mp = players[i];
			players[i] = null;
			
			if (mp != null) {
				mp.release();
			}
		}
		
		state = 3;
	}
}
