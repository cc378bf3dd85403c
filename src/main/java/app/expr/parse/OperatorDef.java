/*
 * Operator contract: apply combines operand values, while precedence and associativity guide how a
 * parser groups operators.
 */
package app.expr.parse;

import app.expr.eval.EvalValue;

public interface OperatorDef {
    EvalValue apply(EvalValue... value);

    Associativity getAssociativity();

    int precedence();

    public static enum Associativity {
        LEFT,
        RIGHT;

        private Associativity() {
        }
    }
}
