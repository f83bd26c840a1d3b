// Stands in for libGDX: reads the region names and sizes of a text pack file; loads no image.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class TextureAtlas {
    public static class AtlasRegion extends TextureRegion {
        AtlasRegion() {
            super(0, 0);
        }
    }

    private final HashMap<String, AtlasRegion> regions = new HashMap<String, AtlasRegion>();

    /**
     * A page is a blank line, the image's name and its "key: value" lines; each region is a name
     * line followed by its indented fields, of which "size: w, h" (or "bounds: x, y, w, h") counts.
     */
    public TextureAtlas(FileHandle packFile) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(packFile.read()));
        try {
            boolean pageName = true;
            AtlasRegion region = null;
            for (String line; (line = reader.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty()) {
                    pageName = true;
                    region = null;
                } else if (pageName) {
                    pageName = false;
                } else if (!line.contains(":")) {
                    region = new AtlasRegion();
                    if (!regions.containsKey(line)) regions.put(line, region);
                } else if (region != null && (line.startsWith("size:") || line.startsWith("bounds:"))) {
                    String[] v = line.substring(line.indexOf(':') + 1).split(",");
                    region.width = Integer.parseInt(v[v.length - 2].trim());
                    region.height = Integer.parseInt(v[v.length - 1].trim());
                }
            }
            reader.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The first region of that name, or null. */
    public AtlasRegion findRegion(String name) {
        return regions.get(name);
    }

    public void dispose() {
    }
}
