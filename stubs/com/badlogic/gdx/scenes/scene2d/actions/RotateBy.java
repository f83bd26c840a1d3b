// Stands in for libGDX: turns the actor by an angle in degrees.
package com.badlogic.gdx.scenes.scene2d.actions;

public class RotateBy extends Temporal {
    private final float by;
    private float start;

    private RotateBy(float rotation, float duration) {
        super(duration);
        by = rotation;
    }

    public static RotateBy $(float rotation, float duration) {
        return new RotateBy(rotation, duration);
    }

    void begin() {
        start = target.rotation;
    }

    void update(float done) {
        target.rotation = start + by * done;
    }
}
