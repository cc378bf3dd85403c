package canvas.timer

import app.callback.DispatchRunnable
import app.canvas.support.DslLogger
import java.util.TimerTask

class TickTask(private val owner: TimerManager) : TimerTask() {
    /**
     * Runs on the Timer thread. The UI work is posted to the view.
     */
    override fun run() {
        val component = owner.componentRef.get()
        if (component == null) {
            DslLogger.info("TimerManager") { "component detach from window" }
            owner.stop()
            return
        }
        // post returns a Boolean, so stop runs only when the view is null. The posted step moves
        // currentTime by one interval and renders it.
        component.view?.post(DispatchRunnable(20, owner, component)) ?: owner.stop()
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
