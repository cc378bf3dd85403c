/*
 * Keeps a static list of pending notifications; runNext removes the newest entry and starts a load
 * for the one now at the tail.
 */
package notification;

import android.app.NotificationManager;
import android.content.Context;

import java.util.LinkedList;

public final class NotificationQueue {

    public static final LinkedList<NotificationBean> pending = new LinkedList<>();

    public static final void runNext(Context context) {
        if (!pending.isEmpty()) {
            NotificationBean last = pending.removeLast();
            // If removing that entry empties the queue, nothing is shown or cancelled now;
            // cancelling waits for a later call.
            if (!pending.isEmpty()) {
                NotificationBean notify = pending.getLast();
                new NotificationLoadTask(context, notify).execute(new String[0]);
            }
        } else {
            // nothing left in the queue: dismiss the shown notification
            ((NotificationManager) context.getSystemService("notification")).cancel(51);
        }
    }
}
