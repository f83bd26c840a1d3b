// Stands in for libGDX: runs its actions together until all are done.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Parallel extends Action {
    private final Action[] actions;
    private final boolean[] done;

    private Parallel(Action[] actions) {
        this.actions = actions;
        done = new boolean[actions.length];
    }

    /**
     * Builds a new action per call; libGDX reuses pooled ones.
     */
    public static Parallel $(Action... actions) {
        return new Parallel(actions);
    }

    public void setTarget(Actor actor) {
        super.setTarget(actor);
        for (Action action : actions) action.setTarget(actor);
    }

    public boolean act(float delta) {
        boolean all = true;
        for (int i = 0; i < actions.length; i++) {
            if (!done[i]) done[i] = actions[i].act(delta);
            all &= done[i];
        }
        return all;
    }

    public void restart() {
        for (int i = 0; i < actions.length; i++) {
            done[i] = false;
            actions[i].restart();
        }
    }
}
