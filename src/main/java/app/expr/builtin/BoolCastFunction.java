/*
 * Implements Bool(...) by handing all arguments, BoolConverter and false to
 * ExpressionFunctions.resolveOrDefault, which produces the result.
 */
package app.expr.builtin;

import app.expr.eval.EvalValue;
import app.expr.eval.ExpressionScope;
import app.expr.parse.BoolConverter;
import app.expr.parse.ExpressionFunctions;
import app.expr.parse.FunctionDef;

import java.util.Arrays;

public final class BoolCastFunction implements FunctionDef {
    public final String functionName;

    public BoolCastFunction() {
        this.functionName = "Bool";
    }

    @Override
    public final EvalValue apply(ExpressionScope scope, EvalValue... args) {
        EvalValue[] copy = Arrays.<EvalValue>copyOf(args, args.length);
        // The helper gets a further copy, so any change it makes to its array reaches neither args
        // nor copy.
        return ExpressionFunctions.resolveOrDefault(false, Arrays.<EvalValue>copyOf(copy, copy.length), BoolConverter.INSTANCE);
    }

    @Override
    public final String describe() {
        return functionName;
    }
}
