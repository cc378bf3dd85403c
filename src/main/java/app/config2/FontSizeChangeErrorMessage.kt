/*
 * Function object that builds the font size change error text from the throwable's message when
 * invoked.
 */
package app.config2

class FontSizeChangeErrorMessage(val e: Throwable) : () -> Any {
    override fun invoke(): Any {
        return "enableFontSizeChange异常：msg=${e.message}"
    }
}
