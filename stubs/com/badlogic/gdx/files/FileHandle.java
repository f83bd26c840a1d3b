// Stands in for libGDX: a file among the app's assets.
package com.badlogic.gdx.files;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class FileHandle {
    private final AssetManager assets;
    private final String path;

    public FileHandle(AssetManager assets, String path) {
        this.assets = assets;
        this.path = path;
    }

    public InputStream read() {
        try {
            return assets.open(path);
        } catch (IOException e) {
            // A plain RuntimeException here, whereas libGDX throws GdxRuntimeException.
            throw new RuntimeException("Cannot read asset " + path, e);
        }
    }
}
