// Stands in for libGDX: waits.
package com.badlogic.gdx.scenes.scene2d.actions;

public class Delay extends Temporal {
    private Delay(float duration) {
        super(duration);
    }

    /**
     * Wraps no action, unlike libGDX's.
     */
    public static Delay $(float duration) {
        return new Delay(duration);
    }

    void begin() {
    }

    void update(float done) {
    }
}
