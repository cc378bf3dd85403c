/*
 * Handles a failed DSL template render. It clears the scheduled flag, logs the error, reports it
 * to both monitors, and turns off preloading. It then either fails the renderer or retries
 * asynchronously. That choice depends on whether the canvas context is still attached and on the
 * template name.
 */
package app.canvas.dsl

import app.canvas.support.DslLogger
import app.monitor.DslPerfMonitor
import app.monitor.RenderErrorMonitor
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.internal.DslRendererImpl
import com.lorvodex.android.sellavel.render.ComponentKind
import canvas.style.JsonValue

/**
 * DSL渲染器错误处理器
 * 处理DSL模板渲染失败时的异常上报和兜底逻辑
 */
internal class DslRendererErrorHandler(
    private val tree: CanvasContext,
    private val parser: JsonValue,
    private val dslRenderer: DslRendererImpl,
    private val templateTree: ComponentKind?
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // Cleared before anything else, so the flag is reset even if a later step throws.
        dslRenderer.renderScheduled = false
        DslLogger.error("DSLRenderer", throwable, RenderErrorMessage(dslRenderer, throwable))

        // 上报监控
        dslRenderer.perfMonitor.reportError(3, throwable.message ?: "null")
        // Codes 3 and -6 are passed as they are; a missing throwable message shows as "null" in
        // both reports.
        RenderErrorMonitor.reportTemplateFailure(
            dslRenderer.template.name,
            dslRenderer.template.version,
            dslRenderer.template.directory,
            dslRenderer.cacheKey,
            -6,
            "模版渲染失败${throwable.message}",
            throwable
        )

        // 标记预渲染禁用
        dslRenderer.preloadDisabled = true
        // The ?. call skips clearing when no preload cache exists.
        dslRenderer.preloadCache?.clear()

        // 兜底处理：view已不在树上
        if (!tree.isAttached()) {
            // Detached view: one template fails outright; every other template gets an async
            // render retry.
            when (dslRenderer.template.name) {
                "gd_primary_tag_list" -> dslRenderer.onRenderFailed(throwable)
                else -> dslRenderer.renderAsync(parser, templateTree, dslRenderer.nodeParser)
            }
        } else {
            // An attached context never retries; the failure goes straight to the renderer.
            dslRenderer.onRenderFailed(throwable)
        }

        SellaVel.getInstance()
    }
}
