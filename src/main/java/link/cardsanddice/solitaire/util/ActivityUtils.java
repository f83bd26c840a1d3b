/*
 * Turns the app's three orientation codes into a requested screen orientation, choosing the
 * sensor-driven constants on API level 9 and later and the fixed older ones below it.
 */
package link.cardsanddice.solitaire.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;

public class ActivityUtils {
	public static final int ORIENTATION_AUTO = 0;
	public static final int ORIENTATION_PORTRAIT = 1;
	public static final int ORIENTATION_LANDSCAPE = 2;

	public static void setOrientation(Activity activity, int orientation) {
		switch (orientation) {
		case ORIENTATION_AUTO:
			activity
					.setRequestedOrientation(Build.VERSION.SDK_INT >= 9 ? ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
							: ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			break;
		case ORIENTATION_PORTRAIT:
			activity
					.setRequestedOrientation(Build.VERSION.SDK_INT >= 9 ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
							: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case ORIENTATION_LANDSCAPE:
			activity
					.setRequestedOrientation(Build.VERSION.SDK_INT >= 9 ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
							: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		// Any other code falls through and leaves the activity's requested orientation unchanged.
		default:
		}
	}
}
