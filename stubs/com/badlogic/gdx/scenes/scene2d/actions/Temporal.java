// Stands in for libGDX: the base of the timed actions; moves from the start value to the end.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

abstract class Temporal extends Action {
    private final float duration;
    private float time;
    private boolean began;

    Temporal(float duration) {
        this.duration = duration;
    }

    public boolean act(float delta) {
        if (!began) {
            began = true;
            begin();
        }
        time += delta;
        float done = time >= duration ? 1 : time / duration;
        update(done);
        return done == 1;
    }

    public void restart() {
        began = false;
        time = 0;
    }

    /** Reads the start values from the target. */
    abstract void begin();

    /** Sets the target's values for the part done, 0 to 1. */
    abstract void update(float done);
}
