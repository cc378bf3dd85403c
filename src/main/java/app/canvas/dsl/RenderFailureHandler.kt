/*
 * Handles a render failure for one renderer. It logs the error with the throwable attached and
 * reports a renderFail event to the tracer and an error to the perf monitor. It then calls
 * onRenderFailed.
 */
package app.canvas.dsl

import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.monitor.DslPerfMonitor
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.internal.DslRendererImpl

/** [DslRendererImpl] 渲染失败处理 Function1 */
internal class RenderFailureHandler(
    private val renderer: DslRendererImpl
) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        val task = DslLogger.DslErrorTask("DSLRenderer", error) { "ComponentCreateInternalException:${error.message}" }
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(task)
        } else {
            task.invoke()
        }
        // A null error message is reported as the text null to both reporters.
        renderer.tracer.tracker.reportEvent(0, "renderFail", error.message ?: "null")
        renderer.perfMonitor.reportError(3, error.message ?: "null")
        renderer.onRenderFailed(error)
        SellaVel.instance
    }
}
