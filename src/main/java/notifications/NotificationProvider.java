/*
 * Contract for something that builds a notification for a context and can dismiss it.
 */
package notifications;

import android.app.Notification;
import android.content.Context;

public interface NotificationProvider {
    Notification createNotification(Context context);

    void dismiss();
}
