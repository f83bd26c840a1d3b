// Stands in for libGDX: moves the actor by x, y.
package com.badlogic.gdx.scenes.scene2d.actions;

public class MoveBy extends Temporal {
    private final float byX, byY;
    private float startX, startY;

    private MoveBy(float x, float y, float duration) {
        super(duration);
        byX = x;
        byY = y;
    }

    public static MoveBy $(float x, float y, float duration) {
        return new MoveBy(x, y, duration);
    }

    void begin() {
        startX = target.x;
        startY = target.y;
    }

    void update(float done) {
        target.x = startX + byX * done;
        target.y = startY + byY * done;
    }
}
