package handlers

import android.os.Handler
import android.os.HandlerThread

/**
 * The app's shared worker handler: one background thread for short delayed jobs.
 */
object AppHandlers {
    @JvmField
    val workHandler: Handler = HandlerThread("app_work").run {
        start()
        Handler(looper)
    }
}
