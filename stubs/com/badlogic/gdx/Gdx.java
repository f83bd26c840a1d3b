// Stands in for libGDX: the engine's globals, set by AndroidApplication.initialize.
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL10;

public class Gdx {
    public static Application app;
    public static Graphics graphics;
    public static Input input;
    public static Files files;
    public static Audio audio;
    public static GL10 gl;
}
