// Stands in for libGDX: how a source size fits a target size.
package com.badlogic.gdx.utils;

import com.badlogic.gdx.math.Vector2;

public enum Scaling {
    stretch;

    public Vector2 apply(float sourceWidth, float sourceHeight, float targetWidth, float targetHeight) {
        return new Vector2(targetWidth, targetHeight);
    }
}
