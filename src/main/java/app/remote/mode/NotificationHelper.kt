package app.remote.mode

import android.app.PendingIntent
import android.content.Context

/** Process-wide state of the running notification: its channel, and where tapping it leads. */
object NotificationHelper {

    /** Set once the running notification's channel is created, so it is created once per process. */
    @Volatile
    @JvmStatic
    var channelCreated = false

    /** Tapping the running notification opens the run screen. */
    @JvmStatic
    fun createContentIntent(context: Context): PendingIntent? = NotificationStrategy.createStartRunIntent(context)
}
