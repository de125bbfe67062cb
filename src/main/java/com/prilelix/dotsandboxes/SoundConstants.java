/*
 * Defines five sound ids and loads a SoundPool sample for each into soundPoolMap under that id.
 * loadSounds builds the pool and map and then marks soundsLoaded. stopSounds clears the playMusic
 * flags. releaseAll with full cleanup unloads and frees the pool.
 */
package com.prilelix.dotsandboxes;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashMap;

public class SoundConstants extends BaseSoundConstants {
	// Sounds
	public final int CLING_SOUND = 3;
	public final int CLICK_SOUND = 4;
	public final int ORGAN_SOUND = 5;
	public final int BUZZ_SOUND = 6;
	public final int BOMB_SOUND = 8;

	public SoundConstants() {
		super();
	}

	public void stopSounds() {
		if (GameConstants.SHOW_LOG)
			Log.i(GameConstants.LOG_NAME, "stopSounds()");
		// The playMusic flags are cleared only once isInitialized is set.
		if (isInitialized) {
			// stop all music
			for (int c = 0; c < MAX_MUSIC; c++) {
				playMusic[c] = false;
			}
		}
	}

	public void releaseAll(boolean fullCleanup) {
		if (GameConstants.SHOW_LOG)
			Log.i(GameConstants.LOG_NAME, "releaseSounds()");
		// With partial cleanup the pool stays loaded; full cleanup releases it, and soundsLoaded
		// still reads true, so nothing reloads it.
		if (fullCleanup) {
			soundPool.unload(soundPoolMap.get(CLING_SOUND));
			soundPool.unload(soundPoolMap.get(CLICK_SOUND));
			soundPool.unload(soundPoolMap.get(ORGAN_SOUND));
			soundPool.unload(soundPoolMap.get(BUZZ_SOUND));
			soundPool.unload(soundPoolMap.get(BOMB_SOUND));
			soundPool.release();
			soundPool = null;
			soundPoolMap = null;
		}
	}

	public void loadSounds(Context context) {
		if (GameConstants.SHOW_LOG)
			Log.i(GameConstants.LOG_NAME, "loadSounds()");
		stopAllSounds = false;

		// Allows up to four streams at once; each load returns a sample id, which the map keeps
		// under our sound id.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundPoolMap = new HashMap<Integer, Integer>();
		soundPoolMap.put(CLING_SOUND, soundPool.load(context, R.raw.cling, 1));
		soundPoolMap.put(CLICK_SOUND, soundPool.load(context, R.raw.click, 1));
		soundPoolMap.put(ORGAN_SOUND,
				soundPool.load(context, R.raw.organ, 1));
		soundPoolMap.put(BUZZ_SOUND, soundPool.load(context, R.raw.buzz, 1));
		soundPoolMap.put(BOMB_SOUND, soundPool.load(context, R.raw.bomb, 1));
		defaultVolume = 1;
		// Set last, after the map is filled; SoundThread calls loadSounds only while this reads
		// false.
		soundsLoaded = true;
	}

}
