// Stands in for libGDX: scales the actor to x, y.
package com.badlogic.gdx.scenes.scene2d.actions;

public class ScaleTo extends Temporal {
    private final float endX, endY;
    private float startX, startY;

    private ScaleTo(float x, float y, float duration) {
        super(duration);
        endX = x;
        endY = y;
    }

    /**
     * A new action per call; libGDX reuses pooled ones.
     */
    public static ScaleTo $(float x, float y, float duration) {
        return new ScaleTo(x, y, duration);
    }

    void begin() {
        startX = target.scaleX;
        startY = target.scaleY;
    }

    void update(float done) {
        target.scaleX = startX + (endX - startX) * done;
        target.scaleY = startY + (endY - startY) * done;
    }
}
