package run.recovery.upload

import android.os.SystemClock

/** The device clocks: wall time, and time since boot for delays that must not jump. */
object SystemRunCadenceTimeSource : TimeSource {
    override fun currentTimeMillis(): Long = System.currentTimeMillis()

    override fun monotonicTimeMillis(): Long = SystemClock.elapsedRealtime()
}
