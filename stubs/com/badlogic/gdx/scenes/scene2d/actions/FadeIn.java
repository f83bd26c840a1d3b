// Stands in for libGDX: brings the actor's alpha to 1.
package com.badlogic.gdx.scenes.scene2d.actions;

public class FadeIn extends Temporal {
    private float start;

    private FadeIn(float duration) {
        super(duration);
    }

    public static FadeIn $(float duration) {
        return new FadeIn(duration);
    }

    void begin() {
        start = target.color.a;
    }

    void update(float done) {
        target.color.a = start + (1 - start) * done;
    }
}
