/*
 * Supplies a plain Android View, built from the canvas context, as this component's view, with the
 * type name "view".
 */
package com.lorvodex.android.sellavel.render

import android.view.View
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.data.CanvasNode

internal class ViewComponent(
    context: CanvasContext,
    node: CanvasNode?
) : Component<View>(context, node) {
    override fun newView(): View {
        return View(canvasContext.context)
    }

    override fun getType(): String {
        return "view"
    }

}
