/*
 * Contract for looked-up functions: apply evaluates argument values within a scope.
 */
package app.expr.parse;

import app.expr.eval.EvalValue;
import app.expr.eval.ExpressionScope;

public interface FunctionDef {
    String describe();

    EvalValue apply(ExpressionScope resolver, EvalValue... arguments);
}
