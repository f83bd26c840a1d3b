// Stands in for libGDX: shows a region, sized to it; with a click listener it takes touches.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Image extends Widget {
    private TextureRegion region;
    private ClickListener clickListener;

    public Image(TextureRegion region) {
        super(null);
        this.region = region;
        if (region != null) {
            width = region.getRegionWidth();
            height = region.getRegionHeight();
        }
    }

    public void setRegion(TextureRegion region) {
        this.region = region;
    }

    public TextureRegion getRegion() {
        return region;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public boolean touchDown(float x, float y, int pointer) {
        return clickListener != null;
    }

    /** A touch that goes up inside is a click. */
    public void touchUp(float x, float y, int pointer) {
        if (clickListener != null && hit(x, y) != null) clickListener.click(this, x, y);
    }
}
