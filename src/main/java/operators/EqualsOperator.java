/*
 * Binary == for the expression evaluator, with precedence 10 and left associativity. It returns a
 * boolean EvalValue.
 */
package operators;

import app.expr.eval.EvalValue;
import app.expr.parse.OperatorDef;

public final class EqualsOperator implements OperatorDef {
	public final Associativity associativity = Associativity.LEFT;

	@Override
	public int precedence() {
		return 10;
	}

	@Override
	public Associativity getAssociativity() {
		return associativity;
	}

	@Override
	public EvalValue apply(EvalValue... parameters) {
		// Any operand count other than two throws.
		if ((parameters.length == 2) == false) {
			throw new IllegalArgumentException(
				("EqualsOperator(==) requires 2 parameters")
					.toString()
			);
		} else {
			EvalValue v1 = parameters[0];
			EvalValue v2 = parameters[1];
			boolean equal;
			// Two numbers compare by value, so 1 == 1.0; anything else compares the unwrapped values.
			if (v1.isNumber() && v2.isNumber()) {
				// Double comparison, so a NaN operand is never equal, not even to NaN.
				equal = v1.asDouble() == v2.asDouble();
			} else {
				Object a1 = v1.unwrap();
				Object a2 = v2.unwrap();
				// Null equals only null.
				equal = a1 == null ? a2 == null : a1.equals(a2);
			}
			return EvalValue.ValueFactory.of(equal);
		}
	}
}
