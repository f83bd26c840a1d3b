// Stands in for libGDX: moves the actor to x, y.
package com.badlogic.gdx.scenes.scene2d.actions;

public class MoveTo extends Temporal {
    private final float endX, endY;
    private float startX, startY;

    private MoveTo(float x, float y, float duration) {
        super(duration);
        endX = x;
        endY = y;
    }

    /**
     * A new action per call; libGDX reuses pooled ones.
     */
    public static MoveTo $(float x, float y, float duration) {
        return new MoveTo(x, y, duration);
    }

    void begin() {
        startX = target.x;
        startY = target.y;
    }

    void update(float done) {
        target.x = startX + (endX - startX) * done;
        target.y = startY + (endY - startY) * done;
    }
}
