/*
 * Each call returns the text given at construction, unchanged.
 */
package app.bootstrap3

class ConstantStringProvider(private val text: String) :
    Function0<Any?> {
    override fun invoke(): Any {
        return text
    }
}
