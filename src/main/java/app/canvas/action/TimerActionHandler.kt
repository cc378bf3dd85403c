/*
 * Replaces a component's animator with a new TimerManager built from the action's data. It logs an
 * info message, then stops and clears any existing animator so that a component holds at most one.
 * It parses the parameters with defaults and passes the manager a WeakReference, so the manager
 * does not keep the component reachable.
 */
package app.canvas.action

import android.view.View
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import canvas.timer.TimerManager
import com.lorvodex.android.sellavel.data.Action
import com.lorvodex.android.sellavel.render.Component
import java.lang.ref.WeakReference

class TimerActionHandler : ActionHandler {
    override fun handle(component: Component<out View>, action: Action) {
        val map = action.data

        val infoTask = DslLogger.DslInfoTask("TimerManager", null, TimerInitMessage)
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(infoTask)
        } else {
            infoTask.invoke()
        }

        // 每个 Component 只能有一个 Animator。初始化前先停止之前的 Animator
        component.animator?.stop()
        // Clearing before construction means that if parsing or TimerManager creation throws, the
        // component has no animator rather than the stopped one.
        component.animator = null

        // 解析参数
        val params = TimerParams(
            autoPlay = (map["auto_play"] as? Boolean) ?: false,
            format = (map["format"] as? String) ?: "",
            timerType = (map["type"] as? String) ?: "",
            interval = (map["interval"] as? Number)?.toLong() ?: 0,
            initTime = (map["init_time"] as? Number)?.toLong() ?: 0,
            delayTime = (map["delay_time"] as? Number)?.toLong() ?: 0
        )

        // Any Number type is accepted and truncated by toLong, so an interval of 1.9 becomes 1. A
        // missing "type" becomes "" here, not TimerParams' default of "increase".
        component.animator = TimerManager(WeakReference(component), params)
    }

    private object TimerInitMessage : () -> String {
        override fun invoke(): String {
            return "init TimerManager"
        }
    }

    override fun onResult(component: Component<out View>, action: Action, result: Any?) {
    }
}
