package app.expr.builtin

import app.expr.eval.EvalValue
import app.expr.parse.FunctionDef
import java.util.Locale

/**
 * A function that the evaluator calls with its variables, locale and function callback in place of
 * the scope.
 */
interface ContextualFunction : FunctionDef {
    fun invokeWithContext(
        variables: Map<String, Any?>?,
        locale: Locale?,
        callback: ((String, MutableList<EvalValue>, Int, String) -> Unit)?,
        vararg args: EvalValue
    ): EvalValue
}
