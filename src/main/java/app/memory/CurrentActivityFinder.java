/*
 * Uses reflection on the platform's internal ActivityThread to find a resumed Activity. It gets
 * the current thread object, walks the values of its private mActivities map, and checks each
 * record's paused field.
 */
package app.memory;

import android.annotation.SuppressLint;
import android.app.Activity;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;

public final class CurrentActivityFinder {
    // Returns the activity of the first record in ActivityThread that is not paused.
    @SuppressLint("DiscouragedPrivateApi")
    public static Activity getCurrentActivity() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map map = (Map) activitiesField.get(activityThread);
            // If the map is null the result is null. An empty map falls through the loop to the
            // null at the end.
            if (map == null) {
                return null;
            }
            Iterator it = map.values().iterator();
            while (it.hasNext()) {
                Object record = it.next();
                Class<?> cls = record.getClass();
                Field pausedField = cls.getDeclaredField("paused");
                pausedField.setAccessible(true);
                // When several records are unpaused, the map's iteration order decides which one
                // is returned.
                if (!pausedField.getBoolean(record)) {
                    Field activityField = cls.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(record);
                }
            }
            return null;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }
}
