/*
 * Lazy log message for a failed pre-evaluation, built only when invoked.
 */
package app.canvas

class PreEvaluateExprErrorMessage(
    val exprText: String?,
) : () -> Any? {
    override fun invoke(): Any = "exception preEvaluateExprWitchAstNode($exprText) => null"
}
