package counter

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import java.util.concurrent.atomic.AtomicInteger

/**
 * Counts the downloads in flight. The download manager sends message 1 to [handler] when the count
 * leaves zero (after stamping [startTime]); the event dispatcher sends message 2 when it comes back
 * to zero. The handler logs how long downloads kept running.
 */
class ActiveDownloadCounter private constructor() {
    val activeCount = AtomicInteger(0)

    @Volatile
    var startTime = 0L

    val handler = Handler(Looper.getMainLooper()) { msg ->
        when (msg.what) {
            MSG_BUSY -> Log.d(TAG, "downloads started")
            MSG_IDLE -> Log.d(TAG, "downloads idle after ${SystemClock.elapsedRealtime() - startTime} ms")
        }
        true
    }

    object Holder {
        val instance = ActiveDownloadCounter()
    }

    companion object {
        private const val TAG = "ActiveDownloadCounter"
        const val MSG_BUSY = 1
        const val MSG_IDLE = 2
    }
}
