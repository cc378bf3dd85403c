/*
 * Logs each action's name and data as a DslLogger debug message. The text is produced only when
 * the task invokes the lambda chain. The task is dispatched to the background when
 * DslLogger.enabled is true and run inline otherwise.
 */
package app.canvas.action

import android.view.View
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import com.lorvodex.android.sellavel.data.Action
import com.lorvodex.android.sellavel.render.Component

object LoggingActionHandler : ActionHandler {
    override fun handle(component: Component<out View>, action: Action) {
        val debugTask = DslLogger.DslDebugTask("LoggingActionHandler", null, LoggingLazyMessage(ActionLogMessage(action)))
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(debugTask)
        } else {
            debugTask.invoke()
        }
    }

    /**
     * Only delegates to the wrapped lambda, so the string is built at log time.
     */
    private class LoggingLazyMessage(private val message: () -> String) : () -> String {
        override fun invoke(): String {
            return message.invoke()
        }
    }

    private class ActionLogMessage(private val action: Action) : () -> String {
        override fun invoke(): String {
            return "action(${action.actionName}) called, ${action.data}"
        }
    }

    override fun onResult(component: Component<out View>, action: Action, result: Any?) {

    }
}
