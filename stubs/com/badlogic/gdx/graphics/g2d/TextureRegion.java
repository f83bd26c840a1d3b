// Stands in for libGDX: a rectangle of a texture; only its size is kept.
package com.badlogic.gdx.graphics.g2d;

public class TextureRegion {
    int width, height;

    TextureRegion(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public TextureRegion(TextureRegion region) {
        this(region.width, region.height);
    }

    public int getRegionWidth() {
        return width;
    }

    public int getRegionHeight() {
        return height;
    }

    /** Rows from the top, each of width / tileWidth pieces. */
    public TextureRegion[][] split(int tileWidth, int tileHeight) {
        TextureRegion[][] tiles = new TextureRegion[height / tileHeight][width / tileWidth];
        for (TextureRegion[] row : tiles) {
            for (int i = 0; i < row.length; i++) row[i] = new TextureRegion(tileWidth, tileHeight);
        }
        return tiles;
    }

    /** Only changes how the region would be drawn. */
    public void flip(boolean x, boolean y) {
    }
}
