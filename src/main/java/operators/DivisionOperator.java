/*
 * Divides two numbers, rejecting non-numbers and a zero divisor, and keeps integer division when
 * both operands are longs.
 */
package operators;

import app.expr.eval.EvalValue;
import app.expr.parse.OperatorDef;

public final class DivisionOperator implements OperatorDef {
	public final Associativity associativity = Associativity.LEFT;

	@Override
	public int precedence() {
		// Level 30, shared with * and %, above + and - at 20.
		return 30;
	}

	@Override
	public Associativity getAssociativity() {
		return associativity;
	}

	@Override
	public EvalValue apply(EvalValue... parameters) {
		if ((parameters.length == 2) == false) {
			throw new IllegalArgumentException(
				("DivisionOperator(/) requires 2 parameters").toString()
			);
		} else {
			EvalValue v1 = parameters[0];
			EvalValue v2 = parameters[1];
			if (v1.isNumber() == false) {
				throw new IllegalArgumentException(
					("DivisionOperator(/) requires number as first parameter").toString()
				);
			} else if (v2.isNumber() == false) {
				throw new IllegalArgumentException(
					("DivisionOperator(/) requires number as second parameter, but was " +
						v2)
						.toString()
				);
			} else if ((v2.asDouble() != 0.0) == false) {
				throw new IllegalArgumentException(
					"DivisionOperator(/) requires second parameter to be non-zero"
				);
			} else {
				// Long division truncates toward zero, e.g. 7 / 2 gives 3 and -7 / 2 gives -3,
				// while 7 / 2.0 gives 3.5.
				return (v1.isLong() && v2.isLong())
					? EvalValue.ValueFactory.of(
							Long.valueOf(v1.asLong() / v2.asLong())
						)
					: EvalValue.ValueFactory.of(
							Double.valueOf(v1.asDouble() / v2.asDouble())
						);
			}
		}
	}
}
