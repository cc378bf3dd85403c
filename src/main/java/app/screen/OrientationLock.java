/*
 * Reads the screen rotation to detect reversed orientations, and releases an orientation lock
 * recorded for each activity. Saved orientations are keyed by the activity's hash code, and
 * unlockOrientation reads them while holding the class lock.
 */
package app.screen;

import android.app.Activity;
import android.view.Display;
import android.view.WindowManager;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public final class OrientationLock {
	public static final Map<Integer, Integer> savedOrientations;

	static {
		savedOrientations = new HashMap<Integer, Integer>();
	}

	public static boolean isReversedLandscape(Activity activity) {
		Display display;
		boolean result = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			display = activity.getDisplay();
		} else {
			WindowManager windowManager = activity.getWindowManager();
			if (windowManager != null) {
				display = windowManager.getDefaultDisplay();
			} else {
				display = null;
			}
		}
		if (display != null) {
			int rotation = display.getRotation();
			// Values 2 and 3 are Surface.ROTATION_180 and ROTATION_270, so upside-down portrait
			// also returns true.
			if ((rotation == 2) || (rotation == 3)) {
				result = true;
			}
		}
		return result;
	}

	public static synchronized void unlockOrientation(Activity activity) {
		// The value -1 is SCREEN_ORIENTATION_UNSPECIFIED. An activity that is already unlocked, or
		// that has no saved entry other than -1, is left as it is.
		if (activity.getRequestedOrientation() == -1) {
		} else {
			Integer saved = savedOrientations.get(Integer.valueOf(activity.hashCode()));
			if ((saved != null) && (saved.intValue() != -1)) {
				activity.setRequestedOrientation(-1);
			}
		}
	}
}
