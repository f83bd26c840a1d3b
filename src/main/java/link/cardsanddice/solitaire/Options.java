/*
 * Static holder for the app's settings, backed by the default SharedPreferences. init runs its
 * setup once per process: it applies the XML defaults, registers the internal listener and fills
 * the public fields. On each change, the internal listener reloads every field and then forwards
 * the event to the registered listeners, so they read fresh values. prefs is null until init runs,
 * so the getters, set and edit need init first.
 */
package link.cardsanddice.solitaire;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import link.cardsanddice.R;

public class Options {
	private static SharedPreferences prefs;
	private static SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs,
				String key) {
			// Reloading first means forwarded listeners, such as MainMenu.soundChanged, see the
			// updated static fields.
			loadPrefs(key);
			for (SharedPreferences.OnSharedPreferenceChangeListener l : listeners)
				l.onSharedPreferenceChanged(prefs, key);
		}
	};
	/**
	 * A copy-on-write list lets a listener add or remove listeners during dispatch without a
	 * ConcurrentModificationException.
	 */
	private static List<SharedPreferences.OnSharedPreferenceChangeListener> listeners = new CopyOnWriteArrayList<SharedPreferences.OnSharedPreferenceChangeListener>();
	public static int background;
	public static int card_back;
	public static int orientation;
	public static boolean sound;
	public static boolean back_button_undo;
	public static boolean draw_three;
	public static boolean vegas_mode;
	public static boolean vegas_cumulative;
	public static int vegas_money;
	public static int spider_suits;
	public static boolean spider_restricted_deal;

	public static void addListener(SharedPreferences.OnSharedPreferenceChangeListener l) {
		listeners.add(l);
	}

	public static SharedPreferences.Editor edit() {
		return prefs.edit();
	}

	/**
	 * An exception, such as a ClassCastException when the key holds another type, is logged and
	 * the default is returned.
	 */
	public static boolean getBoolean(String key, boolean def) {
		try {
			return prefs.getBoolean(key, def);
		} catch (Exception e) {
			Log.w("Options", e);
			return def;
		}
	}

	public static int getInt(String key) {
		return getInt(key, 0);
	}

	public static int getInt(String key, int def) {
		try {
			return prefs.getInt(key, def);
		} catch (Exception e) {
			Log.w("Options", e);
			return def;
		}
	}

	/**
	 * List preferences are stored as strings: "3" gives 3, while a non-numeric value falls back to
	 * def.
	 */
	private static int getIntFromString(String key, int def) {
		try {
			return Integer.valueOf(prefs.getString(key, String.valueOf(def)));
		} catch (Exception e) {
			Log.w("Options", e);
			return def;
		}
	}

	public static void init(Context ctx) {
		// The guard keeps later activities from registering the listener twice. With readAgain set
		// to false, the XML defaults are applied only once.
		if (prefs == null) {
			PreferenceManager.setDefaultValues(ctx, R.xml.preferences,
					false);
			prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
			prefs.registerOnSharedPreferenceChangeListener(listener);
			loadPrefs();
		}
	}

	private static void loadPrefs() {
		background = getIntFromString("background", 0);
		card_back = getIntFromString("card_back", 0);
		orientation = getIntFromString("orientation", 0);
		sound = getBoolean("sound", true);
		back_button_undo = getBoolean("back_button_undo", false);
		draw_three = getBoolean("draw_three", true);
		vegas_mode = getBoolean("vegas_mode", false);
		vegas_cumulative = getBoolean("vegas_cumulative", false);
		// Read as an int from the "stat_vegas_money" key; it is 0 when that key is absent.
		vegas_money = getInt("stat_vegas_money");
		spider_suits = getIntFromString("spider_suits", 2);
		spider_restricted_deal = getBoolean("spider_restricted_deal", true);
	}

	/**
	 * The key is ignored and every field is reloaded.
	 */
	private static void loadPrefs(String key) {
		loadPrefs();
	}

	public static void removeListener(SharedPreferences.OnSharedPreferenceChangeListener l) {
		listeners.remove(l);
	}

	/**
	 * apply updates the in-memory values and notifies listeners at once, then writes to disk
	 * later.
	 */
	public static void set(String key, String value) {
		edit().putString(key, value).apply();
	}

	public static void set(String key, boolean value) {
		edit().putBoolean(key, value).apply();
	}

	public static void set(String key, int value) {
		edit().putInt(key, value).apply();
	}
}
