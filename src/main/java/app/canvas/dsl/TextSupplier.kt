package app.canvas.dsl

/**
 * Returns the text it was built with each time it is invoked.
 */
class TextSupplier(val text: String) : () -> String {
    override fun invoke(): String = text
}
