// Stands in for libGDX: turns the actor to a rotation in degrees.
package com.badlogic.gdx.scenes.scene2d.actions;

public class RotateTo extends Temporal {
    private final float end;
    private float start;

    private RotateTo(float rotation, float duration) {
        super(duration);
        end = rotation;
    }

    public static RotateTo $(float rotation, float duration) {
        return new RotateTo(rotation, duration);
    }

    void begin() {
        start = target.rotation;
    }

    void update(float done) {
        target.rotation = start + (end - start) * done;
    }
}
