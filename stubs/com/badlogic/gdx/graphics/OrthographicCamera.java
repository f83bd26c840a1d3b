// Stands in for libGDX: a 2D camera; position is the world point at the screen's center.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Vector3;

public class OrthographicCamera {
    public final Vector3 position = new Vector3();
    public float zoom = 1;
    public float viewportWidth, viewportHeight;

    public void setToOrtho(boolean yDown, float viewportWidth, float viewportHeight) {
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
        position.set(viewportWidth / 2, viewportHeight / 2, 0);
    }
}
