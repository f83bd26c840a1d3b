/*
 * Wraps one sample in a SoundPool shared by every instance. The pool is created on the first
 * create call and counted per live Sound. It is released on a background thread once the last
 * Sound is recycled, and a later create then builds a new pool.
 */
package link.cardsanddice.solitaire;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

public class Sound {

    public static final String TAG = "Sound";

    private static int soundCount = 0;

    private static SoundPool soundPool;

    public static Sound create(Context context, int resId) {
        if (soundPool == null) {
            soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
        }

        soundCount++;

        return new Sound(soundPool.load(context, resId, 1));
    }

    /**
     * Makes the activity's hardware volume keys adjust the music stream that the pool plays on.
     */
    public static void volumeControl(Activity activity) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    private boolean recycled = false;

    private int soundId;

    public Sound(int soundId) {
        this.soundId = soundId;
    }

    public void play() {
        int i = 10;

        // The sample may still be loading, so retry a few times.
        while (soundPool.play(soundId, 1, 1, 1, 0, 1) == 0) {
            // Since i starts at 10, this allows eleven attempts with ten 50 ms sleeps between
            // them, about half a second, before giving up.
            if (--i < 0) {
                break;
            }

            try {
                Thread.sleep(50);
            } catch (Throwable t) {
                Log.e(TAG, "Play sound error", t);
                return;
            }
        }

        if (i < 0) {
            Log.w(TAG, "Play sound timed out");
        }
    }

    public void recycle() {
        // The guard stops a second call from decrementing the shared count twice.
        if (!recycled) {
            recycled = true;

            soundPool.unload(soundId);

            soundCount--;

            if (soundCount <= 0) {
                final SoundPool pool = soundPool;

                Thread thread = new Thread(new Runnable() {

                    public void run() {
                        pool.release();
                    }

                });

                soundPool = null;
                
                thread.start();
            }
        }
    }

}
