/*
 * Returns a boolean telling whether the first of two numbers is below the second; non-numbers are
 * rejected.
 */
package operators;

import app.expr.eval.EvalValue;
import app.expr.parse.OperatorDef;

public final class LessOperator implements OperatorDef {
	public final Associativity associativity = Associativity.LEFT;

	@Override
	public int precedence() {
		// Level 10 like >, >= and <=.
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
				("LessOperator(<) requires 2 parameters")
					.toString()
			);
		} else {
			EvalValue v1 = parameters[0];
			EvalValue v2 = parameters[1];
			// The first operand is checked first, so its error wins when both are wrong.
			if (v1.isNumber() == false) {
				throw new IllegalArgumentException(
					("LessOperator(<) requires number as first parameter")
						.toString()
				);
			} else if (v2.isNumber() == false) {
				throw new IllegalArgumentException(
					("LessOperator(<) requires number as second parameter")
						.toString()
				);
			} else {
				// Read as doubles, so a long and a double compare directly, e.g. 1 < 1.5 is true.
				return EvalValue.ValueFactory.of(v1.asDouble() < (v2.asDouble()));
			}
		}
	}
}
