package app.process

import android.os.Process

/**
 * Kills this app's own process when run, on whatever thread runs it. [reason] is the caller's
 * code for why the process is killed (MemoryMonitorPlugin passes 6 for a critical memory level).
 */
class KillProcessRunnable(val reason: Int) : Runnable {
    override fun run() {
        Process.killProcess(Process.myPid())
    }
}
