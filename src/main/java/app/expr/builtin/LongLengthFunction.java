/*
 * Implements len2, the long-valued counterpart of len: it measures strings, maps and lists the
 * same way but widens the count to long.
 */
package app.expr.builtin;

import app.expr.eval.EvalValue;
import app.expr.eval.ExpressionScope;
import app.expr.parse.FunctionDef;

public final class LongLengthFunction implements FunctionDef {
    @Override
    public final EvalValue apply(ExpressionScope scope, EvalValue... args) {
        EvalValue value = args[0];
        if (value.isString()) {
            return EvalValue.ValueFactory.of((long) value.asString().length());
        }
        if (value.isMap()) {
            return EvalValue.ValueFactory.of((long) value.asMap().size());
        }
        if (value.isList()) {
            return EvalValue.ValueFactory.of((long) value.asList().size());
        }
        // Every other kind of value gives 0L instead of throwing as len does.
        return EvalValue.ValueFactory.of(0L);
    }

    @Override
    public final String describe() {
        return "len2";
    }
}
