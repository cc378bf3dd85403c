package app.expr.builtin;

import android.text.TextUtils;

import app.expr.eval.EvalValue;
import app.expr.eval.ExpressionScope;
import app.expr.parse.ExpressionFunctions;
import app.expr.parse.FunctionDef;

import java.util.Arrays;

public final class SplitFunction implements FunctionDef {
    public final String functionName;

    public SplitFunction() {
        this.functionName = "split";
    }

    @Override
    public final EvalValue apply(ExpressionScope scope, EvalValue... args) {
        EvalValue[] copy = Arrays.<EvalValue>copyOf(args, args.length);
        // A null first argument, or one that is empty after string resolution, returns null.
        EvalValue evalValue = k80.n.U(copy);

        if (evalValue != null) {
            evalValue = ExpressionFunctions.resolveStringArgs(evalValue);
            String nonEmpty = evalValue.asString();
            if (!TextUtils.isEmpty(nonEmpty)) {
                // Second argument is the delimiter
                EvalValue evalValue2 = (EvalValue) k80.n.X(1, copy);
                // A missing or empty delimiter returns null. The delimiter is handed to the helper
                // as a one-element array.
                if (evalValue2 != null) {
                    evalValue2 = ExpressionFunctions.resolveStringArgs(evalValue2);
                    String str = evalValue2.asString();
                    if (!TextUtils.isEmpty(str)) {
                        return EvalValue.ValueFactory.of(fb0.u_2.y0(nonEmpty, new String[]{str}));
                    }
                }
            }
        }
        return EvalValue.ValueFactory.of(null);
    }

    @Override
    public final String describe() {
        return functionName;
    }
}
