/*
 * Implements len, giving the character count of a string, the entry count of a map or the element
 * count of a list as an int; for example "abc" gives 3.
 */
package app.expr.builtin;

import app.expr.eval.EvalValue;
import app.expr.eval.ExpressionScope;
import app.expr.parse.FunctionDef;

public final class LengthFunction implements FunctionDef {
    @Override
    public final EvalValue apply(ExpressionScope scope, EvalValue... args) {
        EvalValue value = args[0];
        if (value.isString()) {
            return EvalValue.ValueFactory.of(value.asString().length());
        }
        if (value.isMap()) {
            return EvalValue.ValueFactory.of(value.asMap().size());
        }
        if (value.isList()) {
            return EvalValue.ValueFactory.of(value.asList().size());
        }
        // Other kinds of value, including numbers, throw instead of giving zero; len2 returns 0L
        // in that case.
        throw new IllegalStateException("len function only support string, map and list");
    }

    @Override
    public final String describe() {
        return "len";
    }
}
