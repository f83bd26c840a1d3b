// Stands in for libGDX: textures are never loaded here.
package com.badlogic.gdx.graphics;

public class Texture {
    public static void setEnforcePotImages(boolean enforce) {
    }
}
