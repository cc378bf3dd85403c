package diskcache

import android.os.Handler
import android.os.HandlerThread

/** The disk cache watchers' background thread, and how long a touched file is left alone. */
object CacheScheduler {
    /** A file touched within this time is not touched again. */
    const val delayMillis = 10_000L

    @JvmField
    val handler: Handler = Handler(HandlerThread("disk-cache-observer").apply { start() }.looper)
}
