/*
 * Takes the remainder of two numbers, rejecting non-numbers and a zero divisor, and keeps the long
 * type only when both operands are longs.
 */
package operators;

import app.expr.eval.EvalValue;
import app.expr.parse.OperatorDef;

public final class RemainderOperator implements OperatorDef {
	public final Associativity associativity = Associativity.LEFT;

	@Override
	public int precedence() {
		// Level 30, shared with * and /.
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
				("AndOperator requires 2 parameters").toString()
			);
		} else {
			EvalValue v1 = parameters[0];
			EvalValue v2 = parameters[1];
			if (v1.isNumber() == false) {
				throw new IllegalArgumentException(
					("RemainderOperator(%) requires number as first parameter")
						.toString()
				);
			} else if (v2.isNumber() == false) {
				throw new IllegalArgumentException(
					("RemainderOperator(%) requires number as second parameter, but was " +
						v2)
						.toString()
				);
			} else if ((v2.asDouble() != 0.0) == false) {
				throw new IllegalArgumentException(
					("RemainderOperator(%) requires second parameter to be non-zero")
				);
			} else {
				// The result takes the sign of the first operand, e.g. -7 % 3 gives -1, and 7.5 %
				// 2 gives 1.5 as a double.
				return (v1.isLong() && v2.isLong())
					? EvalValue.ValueFactory.of(
							Long.valueOf(v1.asLong() % v2.asLong())
						)
					: EvalValue.ValueFactory.of(
							Double.valueOf(v1.asDouble() % v2.asDouble())
						);
			}
		}
	}
}
