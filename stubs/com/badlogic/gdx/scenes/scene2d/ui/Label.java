// Stands in for libGDX: a line of text; draws nothing.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class Label extends Widget {
    public static class LabelStyle {
        public BitmapFont font;

        public LabelStyle(BitmapFont font, Color fontColor) {
            this.font = font;
        }
    }

    public Label(CharSequence text, LabelStyle style) {
        super(null);
    }

    public void setText(CharSequence text) {
    }
}
