// Stands in for the start-up tracker (not served): finish() records when start-up's SDK set-up ended.
package startup

import android.os.SystemClock

object StartupTracker {
    @JvmStatic
    @Volatile
    var finishedAt: Long = 0L
        private set

    @JvmStatic
    fun finish() {
        finishedAt = SystemClock.uptimeMillis()
    }
}
