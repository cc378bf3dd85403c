package snapshot

import android.os.Handler
import android.os.Looper

/**
 * A map snapshot in flight for one page: while it is [pending] (capturing), the map's cleanup is
 * held back in [pendingCleanup] and runs once the snapshot result arrives or [timeoutTask] fires;
 * the timeout reports the missing SDK callback through [onTimeout].
 */
class CallbackFlow(val tag: String, private val onTimeout: () -> Any?) {
    val handler = Handler(Looper.getMainLooper())

    @Volatile
    var pending = false

    var cleanupPending = false

    var pendingCleanup: (() -> Any?)? = null

    val timeoutTask = Runnable {
        pending = false
        onTimeout()
        if (cleanupPending) {
            cleanupPending = false
            pendingCleanup?.invoke()
            pendingCleanup = null
        }
    }
}
