// Stands in for libGDX: draws nothing.
package com.badlogic.gdx.graphics.g2d;

public class SpriteBatch {
    public void setColor(float r, float g, float b, float a) {
    }

    /**
     * No begin check here, unlike libGDX, which throws when draw comes before begin.
     */
    public void draw(TextureRegion region, float x, float y, float width, float height) {
    }

    public void draw(TextureRegion region, float x, float y, float originX, float originY,
            float width, float height, float scaleX, float scaleY, float rotation) {
    }
}
