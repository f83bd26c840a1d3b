// Stands in for libGDX: draws nothing and has no size.
package com.badlogic.gdx.graphics.g2d;

public class NinePatch {
    public void draw(SpriteBatch batch, float x, float y, float width, float height) {
    }

    public float getTotalWidth() {
        return 0;
    }

    public float getTotalHeight() {
        return 0;
    }
}
