/*
 * Formats a log message with the renderer's template name and the update data. The name is read
 * when the function is invoked, not when it is constructed.
 */
package app.canvas.dsl

import com.lorvodex.android.sellavel.internal.DslRendererImpl

class NotifyUpdateLog(
    val renderer: DslRendererImpl,
    val data: Any?
) : Function0<String> {
    override fun invoke(): String {
        return "renderWithDiffNew notifyUpdateTemplate template=${renderer.template.name} data=$data"
    }
}
