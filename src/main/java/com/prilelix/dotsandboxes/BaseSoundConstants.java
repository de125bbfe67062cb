/*
 * Keeps the shared sound state for a subclass that supplies loading, stopping and releasing. init
 * sizes the per-sound and per-music request flags from MAX_SOUNDS and MAX_MUSIC, sets each one to
 * false and marks the object initialized.
 */
package com.prilelix.dotsandboxes;

import android.content.Context;
import android.media.SoundPool;

import java.util.HashMap;

public abstract class BaseSoundConstants {

    public static final int MAX_SOUNDS = 100;

    public static final int MAX_MUSIC = 10;

    public boolean isInitialized = false;

    public boolean soundsLoaded = false;

    public boolean[] playSound;

    public boolean[] playMusic;

    public boolean stopAllSounds;

    //variables for managing the SoundPool used by my Class
    public SoundPool soundPool;
    public HashMap<Integer, Integer> soundPoolMap;


    public int  defaultVolume;

    /**
     * This must run before playSound or playMusic are indexed, since both stay null until here;
     * soundsLoaded is not changed.
     */
    public void init(Context context) {
        playSound = new boolean[MAX_SOUNDS];
        for (int n = 0; n < MAX_SOUNDS; n++)
        {
            playSound[n] = false;
        }

        playMusic = new boolean[MAX_MUSIC];
        for (int n = 0; n < MAX_MUSIC; n++)
        {
            playMusic[n] = false;
        }
        isInitialized = true;
    }
    public abstract void loadSounds(Context context);
    public abstract void stopSounds();
    public abstract void releaseAll(boolean forceRelease);
}
