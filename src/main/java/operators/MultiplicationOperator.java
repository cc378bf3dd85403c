/*
 * Multiplies two numbers, rejecting anything else, and keeps the long type only when both factors
 * are longs.
 */
package operators;

import app.expr.eval.EvalValue;
import app.expr.parse.OperatorDef;

public final class MultiplicationOperator implements OperatorDef {
	public final Associativity associativity = Associativity.LEFT;

	@Override
	public int precedence() {
		// Level 30, shared with / and %, above + and - at 20.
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
				("AndOperator(*) requires 2 parameters").toString()
			);
		} else {
			EvalValue v1 = parameters[0];
			EvalValue v2 = parameters[1];
			if (v1.isNumber() == false) {
				throw new IllegalArgumentException(
					("DivisionOperator(*) requires number as first parameter")
						.toString()
				);
			} else if (v2.isNumber() == false) {
				throw new IllegalArgumentException(
					("DivisionOperator(*) requires number as second parameter")
						.toString()
				);
			} else {
				EvalValue result;
				// E.g. 4 * 3 gives long 12 while 4 * 0.5 gives double 2.0; long products wrap on
				// overflow as Java long arithmetic does.
				if (v1.isLong() && v2.isLong()) {
					result = EvalValue.ValueFactory.of(
						v1.asLong() * v2.asLong()
					);
				} else {
					result = EvalValue.ValueFactory.of(
						v1.asDouble() * v2.asDouble()
					);
				}
				return result;
			}
		}
	}
}
