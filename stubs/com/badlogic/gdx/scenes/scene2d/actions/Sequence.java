// Stands in for libGDX: runs its actions one after another.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Sequence extends Action {
    private final Action[] actions;
    private int current;

    private Sequence(Action[] actions) {
        this.actions = actions;
    }

    /**
     * Builds a new action per call; libGDX reuses pooled ones.
     */
    public static Sequence $(Action... actions) {
        return new Sequence(actions);
    }

    public void setTarget(Actor actor) {
        super.setTarget(actor);
        for (Action action : actions) action.setTarget(actor);
    }

    public boolean act(float delta) {
        if (current < actions.length && actions[current].act(delta)) current++;
        return current >= actions.length;
    }

    public void restart() {
        current = 0;
        for (Action action : actions) action.restart();
    }
}
