/*
 * Creates a new DslTextView on the host's application context each time it is invoked.
 */
package app.canvas.dsl

import com.lorvodex.android.sellavel.kitt.view.DslTextView

class ChipPalette(
    private val host: CanvasHost,
) : () -> Any {
    override fun invoke(): Any = DslTextView(host.context.applicationContext)
}
