/*
 * An error callback that logs a failure to register an action handler. The throwable is passed to
 * a debug task under the DSLRenderer tag, and the message comes from RegisterHandlerErrorLog.
 */
package app.canvas.dsl

import app.canvas.support.DslLogger
import app.canvas.support.DslLogger.DslDebugTask
import app.canvas.support.MainThreadDispatcher

object RegisterHandlerErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        val task = DslDebugTask("DSLRenderer", p1, RegisterHandlerErrorLog)
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(task)
        } else {
            task.invoke()
        }
    }
}
