package com.prilelix.framework;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.prilelix.dotsandboxes.GameConstants;

/**
 * Plays one raw resource. When looping, a second player is chained with setNextMediaPlayer so
 * playback goes on without a gap.
 */
public class Sound implements MediaPlayer.OnCompletionListener {

	private boolean loops;
	private Context context;
	private MediaPlayer mpa;
	private MediaPlayer nextPlayer;
	private int resid;
	private float volume;
	

	/**
	 * When looping, the chained player has already started; a fresh one is queued behind it before
	 * the finished player is released.
	 */
	public void onCompletion(MediaPlayer completedPlayer) {
		completedPlayer.stop();
		if (loops == true){
			nextPlayer.start();
			mpa = nextPlayer;
			nextPlayer = initializeMediaPlayer();
			mpa.setNextMediaPlayer(nextPlayer);
		}
		completedPlayer.release();
		if (mpa == completedPlayer) mpa = null;
	}
	
	/**
	 * Does nothing while sound is off. A player that is already playing restarts from the start
	 * instead of overlapping.
	 */
	public void play() {
		if (GameConstants.playSound == true){
			if (mpa == null){
				Log.i("EXAMPLESTUDIO GAME - SOUND", "Play: Initializing");
				mpa = initializeMediaPlayer();
				if (mpa != null) mpa.start();
			}
			else {
				if (mpa != null){
					try
					{
						if (!mpa.isPlaying()){
							Log.i("EXAMPLESTUDIO GAME - SOUND", "Play: Starting");
							mpa.start();
						}
						else {
							Log.i("EXAMPLESTUDIO GAME - SOUND", "Play: Restarting");
							mpa.pause();
							mpa.seekTo(0);
							mpa.start();
						}
					}
					catch (IllegalStateException ex){
						Log.i("EXAMPLESTUDIO GAME - SOUND","Play: IllegalState");
					    ex.printStackTrace();
					    mpa.release();
					    mpa = initializeMediaPlayer();
					    mpa.start();
					}
				}
			}
		}
	}
	
	public void release() {
		if (mpa != null){
			try{
				mpa.stop();
				mpa.release();
				mpa = null;
			}
			catch (IllegalStateException ex){
				mpa.release();
				mpa = null;
			}
		}
		if (nextPlayer != null){
			nextPlayer.release();
			nextPlayer = null;
		}
	}
	
	/**
	 * Rewinds and pauses rather than stopping, so play can start again without preparing.
	 */
	public void stop() {
		if (mpa != null){
			try{
				if (mpa.isPlaying()){
					mpa.seekTo(0);
					mpa.pause();
				}
			}
			catch (IllegalStateException ex) {
				if (mpa != null) mpa.release();
				if (nextPlayer != null) nextPlayer.release();
				mpa = initializeMediaPlayer();
				if (nextPlayer != null) {
					nextPlayer = initializeMediaPlayer();
					mpa.setNextMediaPlayer(nextPlayer);
				}
			}
			
			try{
				if (nextPlayer != null && nextPlayer.isPlaying()){
					nextPlayer.seekTo(0);
					nextPlayer.pause();
				}
			}
			catch (IllegalStateException ex) {
				if (mpa != null) mpa.release();
				if (nextPlayer != null) nextPlayer.release();
				mpa = initializeMediaPlayer();
				if (nextPlayer != null) {
					nextPlayer = initializeMediaPlayer();
					mpa.setNextMediaPlayer(nextPlayer);
				}
			}
			
		}
	}
	
	private MediaPlayer initializeMediaPlayer() {
		// MediaPlayer.create returns null when it cannot prepare the resource, so callers must
		// check before use.
		MediaPlayer to = MediaPlayer.create(context, resid);
		if (to != null){
			to.setOnCompletionListener(this);
			// Full volume is the player's default, so only lower levels are set.
			if (volume < 1.0f) to.setVolume(volume, volume);
		}
		return to;
	}
	
	public Sound(Context obj, int id, boolean play, float volLvl) {
		context = obj;
		resid = id;
		loops = play;
		volume = volLvl;
		
		mpa = initializeMediaPlayer();
		
		if (loops == true) {
			nextPlayer = initializeMediaPlayer();
			mpa.setNextMediaPlayer(nextPlayer);
		}
		
	}
}
