/*
 * Returns a boolean telling whether the first of two numbers is at most the second; non-numbers
 * are rejected.
 */
package operators;

import app.expr.eval.EvalValue;
import app.expr.parse.OperatorDef;

public final class LessEqualsOperator implements OperatorDef {
	public final Associativity associativity = Associativity.LEFT;

	@Override
	public int precedence() {
		// Level 10, above the logical operators at 4 and 2.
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
				("LessEqualsOperator(<=) requires 2 parameters")
					.toString()
			);
		} else {
			EvalValue v1 = parameters[0];
			EvalValue v2 = parameters[1];
			if (v1.isNumber() == false) {
				throw new IllegalArgumentException(
					("LessEqualsOperator(<=) requires number as first parameter")
						.toString()
				);
			} else if (v2.isNumber() == false) {
				throw new IllegalArgumentException(
					("LessEqualsOperator(<=) requires number as second parameter")
						.toString()
				);
			} else {
				// Read as doubles, so 2 <= 2.0 is true even though one side is a long.
				return EvalValue.ValueFactory.of(
					v1.asDouble() <= (v2.asDouble())
				);
			}
		}
	}
}
