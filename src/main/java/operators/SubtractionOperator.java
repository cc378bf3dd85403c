/*
 * Subtracts the second of two numbers from the first, rejecting non-numbers, and keeps the long
 * type only when both operands are longs.
 */
package operators;

import app.expr.eval.EvalValue;
import app.expr.parse.OperatorDef;

public final class SubtractionOperator implements OperatorDef {
	public final Associativity associativity = Associativity.LEFT;

	@Override
	public int precedence() {
		// Level 20, shared with addition.
		return 20;
	}

	@Override
	public Associativity getAssociativity() {
		return associativity;
	}

	@Override
	public EvalValue apply(EvalValue... parameters) {
		if ((parameters.length == 2) == false) {
			throw new IllegalArgumentException(
				("GreaterEqualsOperator(-) requires 2 parameters")
					.toString()
			);
		} else {
			EvalValue v1 = parameters[0];
			EvalValue v2 = parameters[1];
			// Only numbers pass; unlike addition, strings and nulls are rejected here.
			if (v1.isNumber() == false) {
				throw new IllegalArgumentException(
					("DivisionOperator(-) requires number as first parameter")
						.toString()
				);
			} else if (v2.isNumber() == false) {
				throw new IllegalArgumentException(
					("DivisionOperator(-) requires number as second parameter")
						.toString()
				);
			} else {
				// E.g. 5 - 7 gives long -2 and 5 - 0.5 gives double 4.5; long differences wrap on
				// overflow.
				return (v1.isLong() && v2.isLong())
					? EvalValue.ValueFactory.of(
							Long.valueOf(v1.asLong() - v2.asLong())
						)
					: EvalValue.ValueFactory.of(
							Double.valueOf(v1.asDouble() - v2.asDouble())
						);
			}
		}
	}
}
