// Stands in for libGDX: an actor that lays itself out when it is invalid.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

public abstract class Widget extends Actor {
    private boolean invalid = true;

    public Widget(String name) {
    }

    public void validate() {
        if (invalid) {
            invalid = false;
            layout();
        }
    }

    public void invalidateHierarchy() {
        invalid = true;
    }

    public void layout() {
    }

    public float getMinWidth() {
        return 0;
    }

    public float getMinHeight() {
        return 0;
    }

    public float getPrefWidth() {
        return 0;
    }

    public float getPrefHeight() {
        return 0;
    }
}
