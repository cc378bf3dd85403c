package dsl.runtime

import app.canvas.support.DslLogger
import app.canvas.support.DslWarnTask
import app.canvas.support.MainThreadDispatcher
import tasks.TaskRunnable

/**
 * Called with the engine's init result after the native library load. It records the load time and
 * the result, then schedules TaskRunnable(2) on the main handler.
 */
internal class RuntimeReadyCallback(
    val loadSoStart: Long,
    val onInitDone: ((Int) -> Unit)?
) : (String) -> Unit {
    override fun invoke(initResult: String) {
        DslJsbMonitor.loadSoTime = System.currentTimeMillis() - loadSoStart
        DslJsRuntime.initResult = initResult
        val runnable = TaskRunnable(2)
        val handler = DslJsRuntime.mainHandler
        if (handler != null) {
            handler.post(runnable)
        } else {
            val task = DslWarnTask("DslJSRuntime", null, MainHandlerNullMessage)
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
            // Without a main handler the runnable is kept in pendingTasks rather than dropped.
            DslJsRuntime.pendingTasks.add(runnable)
        }
        // Reports 0 even when the runnable was only queued; the failure callback reports -1.
        onInitDone?.invoke(0)
    }
}
