/*
 * Each call returns the text given at construction, unchanged.
 */
package app.bootstrap3

class ConstantLabelProvider(private val text: String) :
    Function0<Any?> {
    override operator fun invoke(): Any {
        return text
    }
}
