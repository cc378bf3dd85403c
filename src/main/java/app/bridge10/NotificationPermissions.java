/*
 * Answers React Native permission queries by resolving the given promise with a map of result and
 * value. It uses -1 with a reason when an input is null, otherwise 0 with granted or denied.
 * Problems are reported inside the resolved value rather than by rejecting the promise.
 */
package app.bridge10;

import android.app.Activity;

import androidx.core.app.NotificationManagerCompat;

import app.bridge.util.JsonConverter;
import app.permission2.PermissionUtils;

import com.facebook.react.bridge.Promise;

import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationPermissions {
    public static void checkNotificationStatus(Activity activity, Promise promise) throws JSONException {
        JSONObject obj = new JSONObject();
        if (activity == null) {
            obj.put("result", -1);
            obj.put("value", "activity is null");
            promise.resolve(JsonConverter.toWritableMap(obj));
        } else {
            // Checks whether the app's notifications are enabled as a whole, not a runtime
            // permission string.
            if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                obj.put("result", 0);
                obj.put("value", "granted");
            } else {
                obj.put("result", 0);
                obj.put("value", "denied");
            }
            promise.resolve(JsonConverter.toWritableMap(obj));
        }
    }

    public static void checkPermissionStatus(Activity activity, Promise promise, String data) throws JSONException {
        JSONObject obj = new JSONObject();
        // data is checked before activity, so with both null the reported reason is "data is
        // null".
        if (data == null) {
            obj.put("result", -1);
            obj.put("value", "data is null");
            promise.resolve(JsonConverter.toWritableMap(obj));
        } else if (activity == null) {
            obj.put("result", -1);
            obj.put("value", "activity is null");
            promise.resolve(JsonConverter.toWritableMap(obj));
        } else {
            if (PermissionUtils.INSTANCE.isPermissionGranted(activity, data)) {
                obj.put("result", 0);
                obj.put("value", "granted");
            } else {
                obj.put("result", 0);
                obj.put("value", "denied");
            }
            promise.resolve(JsonConverter.toWritableMap(obj));
        }
    }
}
