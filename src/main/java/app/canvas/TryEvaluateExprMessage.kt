/*
 * Lazy log message pairing expression text with its evaluation result, built on invoke.
 */
package app.canvas

import app.expr.eval.EvalValue

class TryEvaluateExprMessage(
    val exprText: String?,
    val result: EvalValue?,
) : () -> Any? {
    override fun invoke(): Any = "tryEvaluateExpr($exprText) => $result"
}
