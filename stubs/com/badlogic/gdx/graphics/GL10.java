// Stands in for libGDX: the GL calls the game makes, which draw nothing here.
package com.badlogic.gdx.graphics;

public class GL10 {
    public static final int GL_COLOR_BUFFER_BIT = 0x4000;

    public void glClear(int mask) {
    }
}
