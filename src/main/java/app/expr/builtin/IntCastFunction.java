/*
 * Implements Int(...) by handing all arguments, IntConverter and 0 to
 * ExpressionFunctions.resolveOrDefault, which produces the result.
 */
package app.expr.builtin;

import app.expr.eval.EvalValue;
import app.expr.eval.ExpressionScope;
import app.expr.parse.ExpressionFunctions;
import app.expr.parse.FunctionDef;
import app.expr.parse.IntConverter;

import java.util.Arrays;

public final class IntCastFunction implements FunctionDef {
    public final String functionName;

    public IntCastFunction() {
        this.functionName = "Int";
    }

    @Override
    public final EvalValue apply(ExpressionScope scope, EvalValue... args) {
        EvalValue[] copy = Arrays.<EvalValue>copyOf(args, args.length);
        // The helper gets a further copy, so any change it makes to its array reaches neither args
        // nor copy.
        return ExpressionFunctions.resolveOrDefault(0, Arrays.<EvalValue>copyOf(copy, copy.length), IntConverter.INSTANCE);
    }

    @Override
    public final String describe() {
        return functionName;
    }
}
