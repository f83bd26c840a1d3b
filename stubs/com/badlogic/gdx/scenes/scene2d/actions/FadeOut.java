// Stands in for libGDX: brings the actor's alpha to 0.
package com.badlogic.gdx.scenes.scene2d.actions;

public class FadeOut extends Temporal {
    private float start;

    private FadeOut(float duration) {
        super(duration);
    }

    public static FadeOut $(float duration) {
        return new FadeOut(duration);
    }

    void begin() {
        start = target.color.a;
    }

    void update(float done) {
        target.color.a = start * (1 - done);
    }
}
