/*
 * Implements split(text, delimiter): both arguments are resolved to strings, and the text is cut
 * at every occurrence of the delimiter, case-sensitively and with no limit on the number of
 * pieces. A missing or empty text or delimiter yields a null value.
 */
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
        EvalValue evalValue = kotlin.collections.ArraysKt.firstOrNull(copy);

        if (evalValue != null) {
            // Only the first argument is resolved here; the delimiter is resolved on its own
            // further down, once the text is known to be non-empty.
            evalValue = ExpressionFunctions.resolveStringArgs(evalValue);
            String nonEmpty = evalValue.asString();
            if (!TextUtils.isEmpty(nonEmpty)) {
                // Second argument is the delimiter
                EvalValue evalValue2 = kotlin.collections.ArraysKt.getOrNull(copy, 1);
                if (evalValue2 != null) {
                    evalValue2 = ExpressionFunctions.resolveStringArgs(evalValue2);
                    String str = evalValue2.asString();
                    if (!TextUtils.isEmpty(str)) {
                        // Empty pieces are kept, so "a,,b" split on "," gives ["a", "", "b"];
                        // limit 0 places no cap on the count.
                        return EvalValue.ValueFactory.of(kotlin.text.StringsKt.split(nonEmpty, new String[]{str}, false, 0));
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
