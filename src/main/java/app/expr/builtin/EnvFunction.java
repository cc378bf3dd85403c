/*
 * Implements env(name), which looks the name up through the scope's evaluateLazy and wraps what it
 * finds.
 */
package app.expr.builtin;

import app.expr.eval.EvalValue;
import app.expr.eval.ExpressionScope;
import app.expr.parse.FunctionDef;

public final class EnvFunction implements FunctionDef {

    @Override
    public final EvalValue apply(ExpressionScope scope, EvalValue... args) {
        String varName = args[0].asString();
        Object value = scope.evaluateLazy(varName);
        // A missing variable is an error, not a null value; with no arguments at all, args[0]
        // throws first.
        if (value == null) {
            throw new IllegalArgumentException("Variable " + varName + " not found");
        }
        return EvalValue.ValueFactory.of(value);
    }

    @Override
    public final String describe() {
        return "env";
    }
}
