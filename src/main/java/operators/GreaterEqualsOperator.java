/*
 * Returns a boolean telling whether the first of two numbers is at least the second; non-numbers
 * are rejected.
 */
package operators;

import app.expr.eval.EvalValue;
import app.expr.parse.OperatorDef;

public final class GreaterEqualsOperator implements OperatorDef {
	public final Associativity associativity = Associativity.LEFT;

	@Override
	public int precedence() {
		// Level 10, shared with the other comparisons, so arithmetic at 20 and 30 ranks above it.
		return 10;
	}

	@Override
	public Associativity getAssociativity() {
		return associativity;
	}

	@Override
	public EvalValue apply(EvalValue... parameters) {
		if ((parameters.length == 2) == false) {
			throw new IllegalArgumentException(
				("GreaterEqualsOperator(>=) requires 2 parameters")
					.toString()
			);
		} else {
			EvalValue v1 = parameters[0];
			EvalValue v2 = parameters[1];
			if (v1.isNumber() == false) {
				throw new IllegalArgumentException(
					("GreaterEqualsOperator(>=) requires number as first parameter")
						.toString()
				);
			} else if (v2.isNumber() == false) {
				throw new IllegalArgumentException(
					("GreaterEqualsOperator(>=) requires number as second parameter")
						.toString()
				);
			} else {
				// Both sides are read as doubles, so a long and a double compare directly, e.g. 3
				// >= 2.5 is true.
				return EvalValue.ValueFactory.of(
					v1.asDouble() >= (v2.asDouble())
				);
			}
		}
	}
}
