package com.alnorix.jalrolor.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/** Plays short raw sounds by their resource id; a sound must be loaded before it can play. */
public class SoundPlayer {
    private static final SoundPlayer INSTANCE = new SoundPlayer();
    private Context context;
    private SoundPool soundPool;
    private final SparseIntArray sounds = new SparseIntArray();

    public static SoundPlayer getInstance() {
        return INSTANCE;
    }

    /** Sets the player up once; later calls keep the sounds already loaded. */
    public void init(Context context) {
        this.context = context;
        if (soundPool == null) {
            soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        }
    }

    public void load(int rawId, int priority) {
        sounds.put(rawId, soundPool.load(context, rawId, priority));
    }

    /** Returns the stream id, or 0 when the sound is not loaded; loop -1 repeats until stopped. */
    public int play(int rawId, int loop, float rate) {
        int soundId = sounds.get(rawId);
        return soundId == 0 ? 0 : soundPool.play(soundId, 1f, 1f, 1, loop, rate);
    }

    public void stop(int streamId) {
        soundPool.stop(streamId);
    }
}
