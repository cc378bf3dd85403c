/*
 * Each call creates a DslTracker for the renderer's template through the canvas request factory.
 */
package app.canvas.dsl

import app.tracking2.DslTracker
import com.lorvodex.android.sellavel.internal.DslRendererImpl

class RendererLazyLookup(private val renderer: DslRendererImpl) : () -> DslTracker {
    override fun invoke() = renderer.canvas.requestFactory.create(renderer.template)
}
