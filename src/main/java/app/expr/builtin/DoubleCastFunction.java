/*
 * Implements Double(...) by handing all arguments, DoubleConverter and 0.0 to
 * ExpressionFunctions.resolveOrDefault, which produces the result.
 */
package app.expr.builtin;

import app.expr.eval.EvalValue;
import app.expr.eval.ExpressionScope;
import app.expr.parse.DoubleConverter;
import app.expr.parse.ExpressionFunctions;
import app.expr.parse.FunctionDef;

import java.util.Arrays;

public final class DoubleCastFunction implements FunctionDef {
    public final String functionName;

    public DoubleCastFunction() {
        this.functionName = "Double";
    }

    @Override
    public final EvalValue apply(ExpressionScope scope, EvalValue... args) {
        EvalValue[] copy = Arrays.<EvalValue>copyOf(args, args.length);
        // The helper gets a further copy, so any change it makes to its array reaches neither args
        // nor copy.
        return ExpressionFunctions.resolveOrDefault(0.0, Arrays.<EvalValue>copyOf(copy, copy.length), DoubleConverter.INSTANCE);
    }

    @Override
    public final String describe() {
        return functionName;
    }
}
