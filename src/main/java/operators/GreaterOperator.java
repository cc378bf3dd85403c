/*
 * Returns a boolean telling whether the first of two numbers exceeds the second; non-numbers are
 * rejected.
 */
package operators;

import app.expr.eval.EvalValue;
import app.expr.parse.OperatorDef;

public final class GreaterOperator implements OperatorDef {
	public final Associativity associativity = Associativity.LEFT;

	@Override
	public int precedence() {
		// Level 10 like the other comparisons, below arithmetic at 20 and 30.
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
				("GreaterOperator(>) requires 2 parameters")
					.toString()
			);
		} else {
			EvalValue v1 = parameters[0];
			EvalValue v2 = parameters[1];
			if (v1.isNumber() == false) {
				throw new IllegalArgumentException(
					("GreaterOperator(>) requires number as first parameter")
						.toString()
				);
			} else if (v2.isNumber() == false) {
				throw new IllegalArgumentException(
					("GreaterOperator(>) requires number as second parameter")
						.toString()
				);
			} else {
				// Compared as doubles so mixed types work, e.g. 3 > 3.0 is false because both read
				// as 3.0.
				return EvalValue.ValueFactory.of(v1.asDouble() > (v2.asDouble()));
			}
		}
	}
}
