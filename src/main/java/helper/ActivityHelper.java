package helper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Activity and array helpers of the permission request.
 */
public final class ActivityHelper {
    private ActivityHelper() {
    }

    public static boolean isFinishingOrDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** A new list of the array's elements; empty for null. */
    public static ArrayList toArrayList(Object[] array) {
        return array == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(array));
    }
}
