/*
 * Implements ifThen(condition, a, b), which returns a when the first argument reads as true and b
 * otherwise, passing the chosen value on unchanged.
 */
package app.expr.builtin;

import app.expr.eval.EvalValue;
import app.expr.eval.ExpressionScope;
import app.expr.parse.FunctionDef;

public final class IfFunction implements FunctionDef {
    @Override
    public final EvalValue apply(ExpressionScope scope, EvalValue... args) {
        // Anything but exactly three arguments throws.
        if (!(args.length == 3)) {
            throw new IllegalArgumentException("Function if requires 3 parameters".toString());
        }
        return args[0].asBoolean() ? args[1] : args[2];
    }

    @Override
    public final String describe() {
        return "ifThen";
    }
}
