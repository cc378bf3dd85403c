/*
 * Implements Long(...) by handing all arguments, LongConverter and 0L to
 * ExpressionFunctions.resolveOrDefault, which produces the result.
 */
package app.expr.builtin;

import app.expr.eval.EvalValue;
import app.expr.eval.ExpressionScope;
import app.expr.parse.ExpressionFunctions;
import app.expr.parse.FunctionDef;
import app.expr.parse.LongConverter;

import java.util.Arrays;

public final class LongCastFunction implements FunctionDef {
    public final String functionName;

    public LongCastFunction() {
        this.functionName = "Long";
    }

    @Override
    public final EvalValue apply(ExpressionScope scope, EvalValue... args) {
        EvalValue[] copy = Arrays.<EvalValue>copyOf(args, args.length);
        // The helper gets a further copy, so any change it makes to its array reaches neither args
        // nor copy.
        return ExpressionFunctions.resolveOrDefault(0L, Arrays.<EvalValue>copyOf(copy, copy.length), LongConverter.INSTANCE);
    }

    @Override
    public final String describe() {
        return functionName;
    }
}
