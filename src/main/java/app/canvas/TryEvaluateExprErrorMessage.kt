/*
 * Lazy log message for a failed tryEvaluateExpr, built only when invoked.
 */
package app.canvas

class TryEvaluateExprErrorMessage(
    val exprText: String?,
) : () -> Any? {
    override fun invoke(): Any = "exception tryEvaluateExpr($exprText) => null"
}
