/*
 * Task that posts one notification through the device-specific shower chosen by
 * NotificationDispatcher, queued as a NORMAL-priority task named ImplBdNum.
 */
package notify;

import android.app.Notification;
import android.content.Context;

import app.priority.PriorityLevel;
import app.task.ThreadNamingRunnable;

public final class NotificationTask extends ThreadNamingRunnable {
    public final Context context;
    public final int notificationId;
    public final Notification notification;

    public NotificationTask(Context context, int notificationId, Notification notification) {
        super("ImplBdNum", PriorityLevel.NORMAL);
        this.context = context;
        this.notificationId = notificationId;
        this.notification = notification;
    }

    @Override
    public final void execute() {
        // If nothing has used the dispatcher yet, this first access runs its class initialization,
        // so the ROM checks happen on this task's thread.
        NotificationDispatcher.impl.show(context, notificationId, notification);
    }
}
