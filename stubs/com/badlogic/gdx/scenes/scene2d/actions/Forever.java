// Stands in for libGDX: restarts its action each time it ends, without end.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Forever extends Action {
    private final Action action;

    private Forever(Action action) {
        this.action = action;
    }

    public static Forever $(Action action) {
        return new Forever(action);
    }

    public void setTarget(Actor actor) {
        super.setTarget(actor);
        action.setTarget(actor);
    }

    public boolean act(float delta) {
        if (action.act(delta)) action.restart();
        return false;
    }

    public void restart() {
        action.restart();
    }
}
