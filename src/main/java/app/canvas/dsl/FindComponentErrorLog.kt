/*
 * Builds the log line for a tag lookup that found no component, passing the renderer's template
 * name and the tag to a string concatenation helper.
 */
package app.canvas.dsl

import com.lorvodex.android.sellavel.internal.DslRendererImpl

class FindComponentErrorLog(
    private val impl: DslRendererImpl,
    private val tag: String,
) : () -> Any {
    override fun invoke(): Any =
        androidx.camera.core.StringConcatOutlines.concat(
            StringBuilder("findComponentByTagOnUI template=").append(impl.template.name).append(" id="),
            tag,
            " is null"
        )
}
