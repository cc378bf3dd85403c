package app.recovery2

import android.os.Process

/**
 * Supplies the current process ID.
 */
object PidProvider : () -> Int {
    /**
     * The PID is read on every call rather than cached.
     */
    override fun invoke(): Int = Process.myPid()
}
