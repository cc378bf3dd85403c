/*
 * A log message for an expression whose evaluation threw and was replaced by null.
 */
package app.canvas.dsl

class EvaluateExceptionLog(val code: String) : Function0<String> {
    override fun invoke(): String = "exception Evaluate($code) => null"
}
