// Stands in for libGDX: a node of a Stage with public geometry; draws nothing.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;

public abstract class Actor {
    public float x, y, width, height, originX, originY, scaleX = 1, scaleY = 1, rotation;
    public final Color color = new Color(1, 1, 1, 1);
    public boolean visible = true, touchable = true;
    private final ArrayList<Action> actions = new ArrayList<Action>();

    public void action(Action action) {
        action.setTarget(this);
        actions.add(action);
    }

    public void clearActions() {
        actions.clear();
    }

    /** Runs the actions, dropping those that are done. */
    public void act(float delta) {
        for (int i = 0; i < actions.size(); i++) {
            if (actions.get(i).act(delta)) actions.remove(i--);
        }
    }

    /** x and y in the actor's own coordinates. */
    public Actor hit(float x, float y) {
        return x >= 0 && x < width && y >= 0 && y < height ? this : null;
    }

    /** True takes the pointer: its drags and its up then come here. */
    public boolean touchDown(float x, float y, int pointer) {
        return false;
    }

    public void touchDragged(float x, float y, int pointer) {
    }

    public void touchUp(float x, float y, int pointer) {
    }
}
