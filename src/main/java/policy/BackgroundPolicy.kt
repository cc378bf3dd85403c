package policy

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * Whether a run may go on in the background. The current policy asks that the app may post its
 * run notification (the foreground service shows it): notifications on and, from Android 13,
 * POST_NOTIFICATIONS granted, both of which areNotificationsEnabled reports.
 */
fun interface BackgroundPolicy {
    fun check(context: Context): Boolean

    companion object {
        private val NOTIFICATIONS_ALLOWED = BackgroundPolicy { context ->
            NotificationManagerCompat.from(context).areNotificationsEnabled()
        }

        @JvmStatic
        fun current(): BackgroundPolicy = NOTIFICATIONS_ALLOWED
    }
}
