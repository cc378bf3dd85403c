/*
 * Provides a plain DslView for "View" templates, and its updateProps accepts a props map and
 * ignores it.
 */
package com.lorvodex.android.sellavel.kitt.component

import android.view.View
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.kitt.view.DslView

class DslViewComponent(
    canvasContext: CanvasContext,
) : DslComponent<View>(
    canvasContext,
) {
    override fun getType(): String = "View"
    override fun updateProps(props: Map<String, Any?>) {}
    override fun newView(): View {
        return DslView(canvasContext.context)
    }
}
