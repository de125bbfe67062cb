package com.prilelix.dotsandboxes;

import android.content.Context;
import android.util.Log;

/**
 * Polls request flags set by other threads and plays them; the loop never sleeps, so it keeps a
 * core busy until dropDead is set.
 */
public class SoundThread extends Thread {

	public volatile boolean dropDead = false;

	public Context context;
	public BaseSoundConstants sc;

	private int i;

	private void handleSounds() {
		if (sc.soundsLoaded) {
			for (i = 0; i < BaseSoundConstants.MAX_SOUNDS; i++) {
				// The flag is cleared before playing so a request is played once even when sound
				// is turned off.
				if (sc.playSound[i]) {
					// clear the request
					sc.playSound[i] = false;
					// play the sound
					if (GameConstants.playSound) {
						// Pool and map belong to sc; this reads them without locking.
						sc.soundPool.play(
								sc.soundPoolMap.get(i),
								sc.defaultVolume,
								sc.defaultVolume, 1, 0, 1f);
					}
				}
			}
		}
	}

	public void run() {
		while (!dropDead) {
			// load the sounds the first time they are needed
			if (!sc.soundsLoaded) {
				sc.loadSounds(context);
				Log.i(GameConstants.LOG_NAME, "Sounds loaded");
			}

			// stop all music when another thread requested it
			if (sc.stopAllSounds) {
				sc.stopAllSounds = false;
				sc.stopSounds();
			}

			// deal with new sound events
			handleSounds();
		}
		// Drops the reference once stopped; the thread cannot be restarted.
		sc = null;
	}

}
