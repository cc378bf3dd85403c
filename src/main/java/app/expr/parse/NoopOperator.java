/*
 * Operator placeholder that ignores its symbol and arguments, binds left at precedence 2, and
 * always returns a value built from null.
 */
package app.expr.parse;

import app.expr.eval.EvalValue;

public final class NoopOperator implements OperatorDef {
    public NoopOperator(final String symbol) {
    }

    @Override
    public int precedence() {
        return 2;
    }

    @Override
    public Associativity getAssociativity() {
        return Associativity.LEFT;
    }

    @Override
    public EvalValue apply(final EvalValue... value) {
        return EvalValue.ValueFactory.of(null);
    }
}
