// Stands in for libGDX: the running application (on Android, the Activity).
package com.badlogic.gdx;

public interface Application {
    void log(String tag, String message);

    void error(String tag, String message);

    void exit();

    Preferences getPreferences(String name);
}
