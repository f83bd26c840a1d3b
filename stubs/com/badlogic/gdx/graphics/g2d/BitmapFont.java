// Stands in for libGDX: a font that reads no file and draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;

public class BitmapFont {
    public BitmapFont(FileHandle fontFile, FileHandle imageFile, boolean flip) {
    }

    public void setScale(float scale) {
    }

    public void dispose() {
    }
}
