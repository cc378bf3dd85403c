/*
 * Each call builds a new TemplateLoader from the renderer's current template and layout helper.
 */
package app.canvas.dsl

import com.lorvodex.android.sellavel.internal.DslRendererImpl
import velvenex.TemplateLoader

class NewTreeCreator(private val renderer: DslRendererImpl) : () -> TemplateLoader {
    override fun invoke() = TemplateLoader(renderer.template, renderer.layoutHelper)
}
