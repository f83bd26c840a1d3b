// Stands in for libGDX: told of a click on an Image, in its coordinates.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface ClickListener {
    void click(Actor actor, float x, float y);
}
