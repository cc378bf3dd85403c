/*
 * Builds the error text from the throwable's message only when invoked.
 */
package dsl

class MeasureTextErrorMessage(val error: Throwable) : () -> String {
    override fun invoke(): String {
        return "initDefaultMeasureTextView异常：error=${error.message}"
    }
}
