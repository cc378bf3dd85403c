/*
 * Implements min over two or more arguments: each is read with asDouble and the smallest is
 * returned as a Double, so for example 2 and 7 give 2.0.
 */
package app.expr.builtin;

import app.expr.eval.EvalValue;
import app.expr.eval.ExpressionScope;
import app.expr.parse.FunctionDef;

import java.util.ArrayList;

public final class MinFunction implements FunctionDef {

    @Override
    public final EvalValue apply(ExpressionScope scope, EvalValue... args) {
        // Requiring two arguments keeps the list non-empty, so minOrNull has a value to return.
        if (args.length < 2) {
            throw new IllegalArgumentException("min: too few arguments");
        }
        ArrayList<Double> collection = new ArrayList<>(args.length);
        for (EvalValue element : args) {
            collection.add(element.asDouble());
        }
        return EvalValue.ValueFactory.of(kotlin.collections.CollectionsKt.minOrNull(collection));
    }

    @Override
    public final String describe() {
        return "min";
    }
}
