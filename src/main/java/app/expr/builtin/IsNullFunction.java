/*
 * Implements isNull, which returns whether the first argument is a null value; with no arguments,
 * args[0] throws ArrayIndexOutOfBoundsException.
 */
package app.expr.builtin;

import app.expr.eval.EvalValue;
import app.expr.eval.ExpressionScope;
import app.expr.parse.FunctionDef;

public final class IsNullFunction implements FunctionDef {
    @Override
    public final EvalValue apply(ExpressionScope scope, EvalValue... args) {
       return EvalValue.ValueFactory.of(args[0].isNull());
    }

    @Override
    public final String describe() {
        return "isNull";
    }
}
