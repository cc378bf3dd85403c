/*
 * Supplies the run notification to the NotificationProvider. It rebuilds one from the latest
 * snapshot, falls back to the last one posted, and otherwise builds a zeroed card. When a manager
 * is attached, it records the result as the last notification and refreshes the dismissal and
 * active flags.
 */
package com.dorbevo.sigma.run.notification

import android.app.Notification
import android.content.Context
import notifications.NotificationProvider

class RunTrackNotificationProvider(private val context: Context) : NotificationProvider {

    var manager: RunNotificationManager? = null

    /**
     * Rebuilding uses the context passed in, while the zeroed fallback builds from the provider's
     * own context.
     */
    override fun createNotification(context: Context): Notification {
        val notification = RunNotificationManager.rebuildNotification(context)
            ?: RunNotificationManager.lastNotification
            ?: RunNotificationManager.getBuilder(this.context).buildNotification(
                distance = 0.0,
                pace = 0.0,
                duration = 0L,
                isPaused = RunNotificationManager.paused,
                targetDistance = 0.0,
                activityName = null
            )

        val current = manager
        // With no manager attached, the notification is returned without touching any shared
        // state.
        if (current != null) {
            RunNotificationManager.lastNotification = notification
            RunNotificationManager.dismissedByUser = false
            // The card counts as active only if it is not obsolete and background running is
            // allowed.
            current.notificationActive = !RunNotificationManager.cardObsolete && current.canRunInBackground()
        }
        return notification
    }

    override fun dismiss() {

    }

}
