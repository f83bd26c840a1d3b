/*
 * Keeps the game's sound effects, each identified by an index into resIds and sounds. If sound is
 * enabled at construction, the button, pick, drop and drop-failed effects are preloaded. The
 * others load on first play. Nothing plays while Options.sound is off.
 */
package link.cardsanddice.solitaire;

import android.content.Context;

import link.cardsanddice.R;

public class Sounds {

    /**
     * These are indices into resIds and sounds and must match the order of resIds, which is why
     * pick is 1 and drop is 2.
     */
    private static final int button = 0;

    private static final int drop = 2;

    private static final int drop_failed = 3;

    private static final int pick = 1;

    private static final int flip = 4;

    private static final int flip_over = 5;

    private static final int deal = 6;

    private static final int recycle = 7;

    private static final int win = 8;

    private static final int[] resIds = {
        R.raw.sound_button,
        R.raw.sound_pick,
        R.raw.sound_drop,
        R.raw.sound_drop_failed,
        R.raw.sound_flip,
        R.raw.sound_flip_over,
        R.raw.sound_deal,
        R.raw.sound_recycle,
        R.raw.sound_win,
    };

    private Context context;

    private Sound[] sounds = new Sound[9];

    public Sounds(Context context) {
        this.context = context;

        initLoad();
    }

    private void initLoad() {
        if (Options.sound) {
            load(button);
            load(pick);
            load(drop);
            load(drop_failed);
        }
    }

    private void load(int index) {
        sounds[index] = Sound.create(context, resIds[index]);
    }

    private void play(int index) {
        if (Options.sound) {
            // Checked again under the object's lock, so two threads playing the same effect do not
            // both create a Sound and leave one of them unrecycled.
            if (sounds[index] == null) {
                synchronized (this) {
                    if (sounds[index] == null) {
                        load(index);
                    }
                }
            }

            sounds[index].play();
        }
    }

    public void playButtonSound() {
        play(button);
    }

    public void playDealSound() {
        play(deal);
    }

    public void playDropFailedSound() {
        play(drop_failed);
    }

    public void playDropSound() {
        play(drop);
    }

    public void playFlipOverSound() {
        play(flip_over);
    }

    public void playFlipSound() {
        play(flip);
    }

    public void playPickSound() {
        play(pick);
    }

    public void playRecycleSound() {
        play(recycle);
    }

    public void playWinSound() {
        play(win);
    }

    /**
     * Recycles each loaded Sound, which may release the shared pool once its count reaches zero,
     * then drops the array; the instance is not usable afterwards.
     */
    public void recycle() {
        synchronized (this) {
            for (int i = sounds.length; --i >= 0; ) {
                if (sounds[i] != null) {
                    sounds[i].recycle();
                }
            }

            sounds = null;
        }
    }

}
