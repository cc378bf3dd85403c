/*
 * Implements trim, which removes leading and trailing characters that Kotlin counts as whitespace
 * from a string argument, so "  ab \n" becomes "ab".
 */
package app.expr.builtin;

import app.expr.eval.EvalValue;
import app.expr.eval.ExpressionScope;
import app.expr.parse.FunctionDef;

public final class TrimFunction implements FunctionDef {
    @Override
    public final EvalValue apply(ExpressionScope scope, EvalValue... args) {
        // Any non-string argument throws instead of being passed through unchanged.
        if (!args[0].isString()) {
            throw new IllegalArgumentException("trim function requires string parameter".toString());
        }
        // Trim surrounding whitespace
        CharSequence trimmed = kotlin.text.StringsKt.trim((CharSequence) args[0].asString());
        return EvalValue.ValueFactory.of(trimmed.toString());
    }

    @Override
    public final String describe() {
        return "trim";
    }
}
