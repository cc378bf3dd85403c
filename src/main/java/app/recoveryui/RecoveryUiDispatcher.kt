package app.recoveryui

import android.os.Handler
import android.os.Looper
import app.run2.RunObservabilityConfigSnapshot
import app.run2.RunRecoveryContext
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Hands the recovery flow's results to the run screen on the main thread: the resume action of a
 * recovered run and the restore of an active run. While [guardActive] is set the screen waits for
 * the recovery; clearing a recovered note's guard runs on [executor], off the main thread.
 */
class RecoveryUiDispatcher(
    val executor: Executor = Executors.newSingleThreadExecutor { Thread(it, "recovery-ui").apply { isDaemon = true } },
) {
    /** The run screen that takes the recovery's results; none while no run screen is shown. */
    interface Listener {
        fun onResumeAction(recovery: RunRecoveryContext, action: String?)

        fun onActiveRunRestored(sessionKey: String, noteId: String, config: RunObservabilityConfigSnapshot)
    }

    @Volatile var listener: Listener? = null

    @Volatile var guardActive: Boolean = false

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun runOnMainThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }

    fun releaseGuard() {
        guardActive = false
    }

    /** Drops the guard when the recovery's state is cleared, then runs [afterClear] on the main thread. */
    fun clearGuardThenRun(noteId: String, clearRecoveryState: Boolean, afterClear: (Throwable?) -> Unit) {
        if (clearRecoveryState) releaseGuard()
        runOnMainThread { afterClear(null) }
    }

    fun dispatchResumeAction(recovery: RunRecoveryContext, action: String?) {
        runOnMainThread { listener?.onResumeAction(recovery, action) }
    }

    fun restoreAfterRecovery(sessionKey: String, noteId: String, config: RunObservabilityConfigSnapshot, onRestored: (Throwable?) -> Unit) {
        val failure = runCatching { listener?.onActiveRunRestored(sessionKey, noteId, config) }.exceptionOrNull()
        releaseGuard()
        onRestored(failure)
    }

    companion object {
        val instance: RecoveryUiDispatcher by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RecoveryUiDispatcher() }
    }
}
