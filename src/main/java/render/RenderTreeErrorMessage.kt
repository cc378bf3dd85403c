/*
 * Builds the render-tree error log text from the throwable's message when invoked.
 */
package render


class RenderTreeErrorMessage(val e: Throwable) : () -> Any {
    override fun invoke(): Any {
        val builder = StringBuilder("buildRenderTreeMap error: ")
        return builder.append(e.message).toString()
    }

}
