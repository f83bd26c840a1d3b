// Stands in for libGDX: a music track.
package com.badlogic.gdx.audio;

public interface Music {
    void play();

    void pause();

    void setLooping(boolean looping);
}
