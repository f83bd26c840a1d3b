// Stands in for libGDX: a sound effect.
package com.badlogic.gdx.audio;

public interface Sound {
    void play();
}
