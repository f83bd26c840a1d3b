// Stands in for libGDX: what the backend calls as the application lives.
package com.badlogic.gdx;

public interface ApplicationListener {
    void create();

    void render();

    void pause();

    void resume();

    void dispose();
}
