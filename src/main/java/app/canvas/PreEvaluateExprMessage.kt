/*
 * Lazy log message pairing expression text with its pre-evaluated node, built on invoke.
 */
package app.canvas

import app.expr.eval.EvalValue

class PreEvaluateExprMessage(
    val exprText: String?,
    val astNode: EvalValue?,
) : () -> Any? {
    override fun invoke(): Any = "preEvaluateExprWitchAstNode($exprText) => $astNode"
}
