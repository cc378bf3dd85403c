/*
 * Implements join(list, separator): the arguments are resolved to strings, the result is read as a
 * list, and its elements are joined with the separator. An empty list, a missing second argument
 * or an empty separator each yield a null value instead of a string.
 */
package app.expr.builtin;

import android.text.TextUtils;

import app.expr.eval.EvalValue;
import app.expr.eval.ExpressionScope;
import app.expr.parse.ExpressionFunctions;
import app.expr.parse.FunctionDef;

import java.util.Arrays;
import java.util.List;

public final class JoinFunction implements FunctionDef {
    public final String functionName;

    public JoinFunction() {
        this.functionName = "join";
    }

    @Override
    public final EvalValue apply(ExpressionScope scope, EvalValue... args) {
        EvalValue[] copy = Arrays.<EvalValue>copyOf(args, args.length);
        EvalValue evalValue = ExpressionFunctions.resolveStringArgs(Arrays.<EvalValue>copyOf(copy, copy.length));
        List<?> objects = evalValue.asList();
        // An empty list becomes null here, so the check below returns a null value rather than an
        // empty string.
        boolean empty = objects.isEmpty();
        if (empty) {
            objects = null;
        }
        List<?> firstNonEmpty = objects;
        if (firstNonEmpty == null) {
            return EvalValue.ValueFactory.of(null);
        }
        // Second argument is the separator
        EvalValue evalValue2 = kotlin.collections.ArraysKt.getOrNull(copy, 1);
        if (evalValue2 != null) {
            evalValue2 = ExpressionFunctions.resolveStringArgs(evalValue2);
            String str = evalValue2.asString();
            if (!TextUtils.isEmpty(str)) {
                // No prefix, postfix or limit is applied and each element uses its toString, so
                // elements a, b, c with separator - give "a-b-c".
                return EvalValue.ValueFactory.of(kotlin.collections.CollectionsKt.joinToString(
                        (Iterable) objects,
                        str,
                        "",
                        "",
                        -1,
                        "...",
                        null));
            }
        }
        return EvalValue.ValueFactory.of(null);

    }

    @Override
    public final String describe() {
        return functionName;
    }
}
