package dsl.runtime

import app.canvas.support.DslLogger
import app.canvas.support.DslWarnTask
import app.canvas.support.MainThreadDispatcher
import com.lorvodex.android.sellavel.SellaVel

/**
 * Called with the engine's init result after the native library load. It records the load time and
 * the result (the native library path), then schedules the V8 init on the JS thread's handler.
 */
internal class RuntimeReadyCallback(
    val loadSoStart: Long,
    val onInitDone: ((Int) -> Unit)?
) : (String) -> Unit {
    override fun invoke(initResult: String) {
        DslJsbMonitor.loadSoTime = System.currentTimeMillis() - loadSoStart
        DslJsRuntime.initResult = initResult
        val runnable = Runnable {
            if (DslJsRuntime.initResult.isNotEmpty()) {
                DslJsRuntime.appContext = SellaVel.getInstance().context
                DslJsRuntime.initV8(DslJsRuntime.initResult)
            }
        }
        val handler = DslJsRuntime.jsHandler
        if (handler != null) {
            handler.post(runnable)
        } else {
            val task = DslWarnTask("DslJSRuntime", null) { "initInner: JS Handler is null, add to pendingJsTasks" }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
            // Without a handler the runnable is kept in pendingJsTasks (run once the JS looper is
            // prepared) rather than dropped.
            DslJsRuntime.pendingJsTasks.add(runnable)
        }
        // Reports 0 even when the runnable was only queued; the failure callback reports -1.
        onInitDone?.invoke(0)
    }
}
