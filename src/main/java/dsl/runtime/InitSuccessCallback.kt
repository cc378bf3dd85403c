/*
 * On a successful library load, records the load time since startTime, stores the result string in
 * the wrapper's lastError and builds an initialisation DispatchTask with code 12.
 */
package dsl.runtime

import app.canvas.support.DslLogger
import app.canvas.support.DslWarnTask
import app.canvas.support.MainThreadDispatcher
import app.task2.DispatchTask

class InitSuccessCallback(private val startTime: Long, private val biz: DslJsRuntimeWrapper, private val onComplete: ((Int) -> Unit)?) : (String) -> Unit {
    override fun invoke(result: String) {
        DslJsbMonitor.loadSoTime = (System.currentTimeMillis() - startTime)
        biz.lastError = result
        val init = DispatchTask(biz, 12)
        // With no handler the init task is queued in pendingTasks instead of posted, after a
        // warning; onComplete still receives 0 in both cases.
        if (biz.jsHandler != null) {
            biz.jsHandler!!.post(init)
        } else {
            val warnTask = DslWarnTask("DslJSRuntimeWrapper", null, HandlerNullMessage(biz))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(warnTask)
            } else {
                warnTask.invoke()
            }
            biz.pendingTasks.add(init)
        }
        onComplete?.invoke(0)
    }
}
