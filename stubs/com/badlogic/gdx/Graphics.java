// Stands in for libGDX: the screen's size in pixels and the frame time.
package com.badlogic.gdx;

public interface Graphics {
    int getWidth();

    int getHeight();

    /** Seconds since the last frame. */
    float getDeltaTime();
}
