/*
 * Adds two values: if either is null both are joined as text with null read as empty, two numbers
 * are summed, and a pair holding a string is joined by asString.
 */
package operators;

import app.expr.eval.EvalValue;
import app.expr.parse.OperatorDef;

public final class AdditionOperator implements OperatorDef {
	public final Associativity associativity = Associativity.LEFT;

	@Override
	public int precedence() {
		// Level 20, shared with subtraction, below *, / and %.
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
				("AndOperator(+) requires 2 parameters")
					.toString()
			);
		} else {
			EvalValue v1 = parameters[0];
			EvalValue v2 = parameters[1];
			EvalValue result;
			// This check comes first, so null + 5 gives the text "5" rather than an error.
			if (v1.isNull() || v2.isNull()) {
				// Null operands are joined as empty text.
				Object a1 = v1.unwrap();
				Object a2 = v2.unwrap();
				result = EvalValue.ValueFactory.of(
					new StringBuilder()
						.append(a1 == null ? "" : a1)
						.append(a2 == null ? "" : a2)
						.toString()
				);
			} else if (!v1.isString() && !v2.isString()) {
				if (v1.isNumber() == false) {
					throw new IllegalArgumentException("AndOperator requires 2 numbers or 2 strings");
				} else if (v2.isNumber() == false) {
					throw new IllegalArgumentException("AndOperator requires 2 numbers or 2 strings");
				} else {
					// The result is a long only when both are longs, e.g. 2 + 3 gives 5 and 2 +
					// 0.5 gives 2.5; long sums wrap on overflow as Java long arithmetic does.
					if (v1.isLong() && v2.isLong()) {
						result = EvalValue.ValueFactory.of(
							v1.asLong() + v2.asLong()
						);
					} else {
						result = EvalValue.ValueFactory.of(
							v1.asDouble() + v2.asDouble()
						);
					}
				}
			} else {
				result = EvalValue.ValueFactory.of(v1.asString() + v2.asString());
			}
			return result;
		}
	}
}
