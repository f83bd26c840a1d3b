// Stands in for libGDX: takes touches in screen pixels, y down; true when it used the event.
package com.badlogic.gdx;

public interface InputProcessor {
    boolean touchDown(int x, int y, int pointer, int button);

    boolean touchDragged(int x, int y, int pointer);

    boolean touchUp(int x, int y, int pointer, int button);
}
