// Stands in for libGDX: a change of an actor over time, advanced by Actor.act.
package com.badlogic.gdx.scenes.scene2d;

public abstract class Action {
    protected Actor target;

    public void setTarget(Actor actor) {
        target = actor;
    }

    /** Advances by delta seconds; true once done. */
    public abstract boolean act(float delta);

    /** Makes the next act start over from the actor's values then. */
    public abstract void restart();
}
