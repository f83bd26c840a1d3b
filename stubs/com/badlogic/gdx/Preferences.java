// Stands in for libGDX: named settings; puts are kept once flush is called.
package com.badlogic.gdx;

public interface Preferences {
    void putInteger(String key, int value);

    void putBoolean(String key, boolean value);

    void putString(String key, String value);

    int getInteger(String key, int defValue);

    boolean getBoolean(String key, boolean defValue);

    String getString(String key, String defValue);

    void flush();
}
