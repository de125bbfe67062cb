/*
 * Plays one raw sound resource through MediaPlayer. A looping sound keeps a second prepared player
 * chained with setNextMediaPlayer. On each completion of a looping sound, the chained player
 * becomes current and a fresh one is chained behind it. A non-looping player is released and
 * recreated on the next play. play and stop recover from IllegalStateException by releasing and
 * recreating players.
 */
package com.prilelix.framework;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.prilelix.dotsandboxes.GameConstants;

public class Sound implements MediaPlayer.OnCompletionListener {

	private boolean loops;
	private Context context;
	private MediaPlayer player;
	private MediaPlayer nextPlayer;
	private int resid;
	private float volume;
	

	/**
	 * Every completed player is released here and must not be reused. player is set to null when
	 * it was the one that finished, which is always the case without looping.
	 */
	public void onCompletion(MediaPlayer completedPlayer) {
		completedPlayer.stop();
		if (loops == true){
			nextPlayer.start();
			player = nextPlayer;
			nextPlayer = initializeMediaPlayer();
			player.setNextMediaPlayer(nextPlayer);
		}
		completedPlayer.release();
		if (player == completedPlayer) player = null;
	}
	
	/**
	 * Does nothing while GameConstants.playSound is false. A sound that is already playing
	 * restarts from the beginning instead of overlapping.
	 */
	public void play() {
		if (GameConstants.playSound == true){
			if (player == null){
				Log.i("EXAMPLESTUDIO GAME - SOUND", "Play: Initializing");
				player = initializeMediaPlayer();
				if (player != null) player.start();
			}
			else {
				if (player != null){
					try
					{
						if (!player.isPlaying()){
							Log.i("EXAMPLESTUDIO GAME - SOUND", "Play: Starting");
							player.start();
						}
						else {
							Log.i("EXAMPLESTUDIO GAME - SOUND", "Play: Restarting");
							player.pause();
							player.seekTo(0);
							player.start();
						}
					}
					catch (IllegalStateException ex){
						Log.i("EXAMPLESTUDIO GAME - SOUND","Play: IllegalState");
					    ex.printStackTrace();
					    player.release();
					    player = initializeMediaPlayer();
					    player.start();
					}
				}
			}
		}
	}
	
	public void release() {
		if (player != null){
			try{
				player.stop();
				player.release();
				player = null;
			}
			catch (IllegalStateException ex){
				player.release();
				player = null;
			}
		}
		if (nextPlayer != null){
			nextPlayer.release();
			nextPlayer = null;
		}
	}
	
	public void stop() {
		if (player != null){
			try{
				if (player.isPlaying()){
					// Seeking to 0 before pausing means the next play starts from the beginning.
					player.seekTo(0);
					player.pause();
				}
			}
			catch (IllegalStateException ex) {
				replacePlayers();
			}
			
			try{
				if (nextPlayer != null && nextPlayer.isPlaying()){
					nextPlayer.seekTo(0);
					nextPlayer.pause();
				}
			}
			catch (IllegalStateException ex) {
				replacePlayers();
			}
			
		}
	}
	
	/**
	 * Releases the players after a failed stop and prepares fresh ones, chained again when looping.
	 */
	private void replacePlayers() {
		if (player != null) player.release();
		if (nextPlayer != null) nextPlayer.release();
		player = initializeMediaPlayer();
		// nextPlayer still holds the just-released reference here, so a non-null value marks a
		// looping sound whose chain must be rebuilt.
		if (nextPlayer != null) {
			nextPlayer = initializeMediaPlayer();
			player.setNextMediaPlayer(nextPlayer);
		}
	}
	
	private MediaPlayer initializeMediaPlayer() {
		// MediaPlayer.create returns null on failure; in that case no listener or volume is set.
		MediaPlayer newPlayer = MediaPlayer.create(context, resid);
		if (newPlayer != null){
			newPlayer.setOnCompletionListener(this);
			// Volume is applied only below 1.0, leaving the player's default full volume
			// otherwise.
			if (volume < 1.0f) newPlayer.setVolume(volume, volume);
		}
		return newPlayer;
	}
	
	public Sound(Context appContext, int resourceId, boolean loop, float volumeLevel) {
		context = appContext;
		resid = resourceId;
		loops = loop;
		volume = volumeLevel;
		
		player = initializeMediaPlayer();
		
		if (loops == true) {
			nextPlayer = initializeMediaPlayer();
			player.setNextMediaPlayer(nextPlayer);
		}
		
	}
}
