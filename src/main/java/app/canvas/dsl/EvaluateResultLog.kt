/*
 * A log message pairing evaluated expression code with its EvalValue result.
 */
package app.canvas.dsl

import app.expr.eval.EvalValue

class EvaluateResultLog(
    val code: String,
    val result: EvalValue
) : Function0<String> {
    override fun invoke(): String = "Evaluate($code) => $result"
}
