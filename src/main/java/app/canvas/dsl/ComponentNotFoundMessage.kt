package app.canvas.dsl

import com.lorvodex.android.sellavel.internal.DslRendererImpl

/** The log line for a tag that no component of the renderer's template carries. */
class ComponentNotFoundMessage(private val owner: DslRendererImpl, private val tag: String) : () -> String {
    override fun invoke(): String =
        "DSL findComponentByTagOnUI not found: tag=$tag, template=${owner.template.name}_${owner.template.version}"
}
