// Stands in for libGDX: where touches go; this stand-in has no keys.
package com.badlogic.gdx;

public interface Input {
    class Keys {
        public static final int BACK = 4;
    }

    void setInputProcessor(InputProcessor processor);

    void setCatchBackKey(boolean catchBack);

    boolean isKeyPressed(int key);
}
