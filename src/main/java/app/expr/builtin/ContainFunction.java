/*
 * Implements contain(text, part), a case-sensitive test of whether the first string holds the
 * second, using Kotlin's StringsKt.contains with ignoreCase false.
 */
package app.expr.builtin;

import app.expr.eval.EvalValue;
import app.expr.eval.ExpressionScope;
import app.expr.parse.FunctionDef;

public final class ContainFunction implements FunctionDef {
    public final String functionName;

    public ContainFunction() {
        this.functionName = "contain";
    }

    @Override
    public final EvalValue apply(ExpressionScope scope, EvalValue... args) {
        if (args.length != 2) {
            throw new IllegalArgumentException(this.functionName + ": args  not illegal");
        }
        // A null on either side is answered with false rather than an error; non-null values of
        // another type throw below.
        if (args[0].isNull() || args[1].isNull()) {
            return EvalValue.ValueFactory.of(false);
        }
        if (!args[0].isString() || !args[1].isString()) {
            throw new IllegalArgumentException(this.functionName + ": args not illegal, the function only support string type");
        }

        String value = args[0].asString();
        String other = args[1].asString();
        // For example contain("Hello", "ell") is true, contain("Hello", "ELL") is false, and an
        // empty second string gives true.
        return EvalValue.ValueFactory.of(kotlin.text.StringsKt.contains(value, other, false));
    }

    @Override
    public final String describe() {
        return this.functionName;
    }
}
