/*
 * Single-method contract for posting a notification under an id, given a Context.
 */
package notify;

import android.app.Notification;
import android.content.Context;

public interface NotificationShower {
    void show(Context context, int id, Notification notification);
}
