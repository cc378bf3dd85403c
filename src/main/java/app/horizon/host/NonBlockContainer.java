/*
 * Removes or updates a non-blocking view on an activity from a params map, each returning a
 * boolean.
 */
package app.horizon.host;

import android.app.Activity;

import java.util.HashMap;

public interface NonBlockContainer {
    boolean removeReactNonBlockContainer(Activity activity, HashMap<String, Object> params);

    boolean updateReactNonBlockView(Activity activity, HashMap<String, Object> params);
}
