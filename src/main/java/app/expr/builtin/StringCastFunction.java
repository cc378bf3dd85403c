/*
 * Implements String(...) by returning whatever ExpressionFunctions.resolveStringArgs produces for
 * a copy of all arguments, the same helper join and split apply to their inputs.
 */
package app.expr.builtin;

import app.expr.eval.EvalValue;
import app.expr.eval.ExpressionScope;
import app.expr.parse.ExpressionFunctions;
import app.expr.parse.FunctionDef;

import java.util.Arrays;

public final class StringCastFunction implements FunctionDef {
    public final String functionName;

    public StringCastFunction() {
        this.functionName = "String";
    }

    @Override
    public final EvalValue apply(ExpressionScope scope, EvalValue... args) {
        return ExpressionFunctions.resolveStringArgs(Arrays.<EvalValue>copyOf(args, args.length));
    }

    @Override
    public final String describe() {
        return functionName;
    }
}
