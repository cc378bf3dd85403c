/*
 * Combines two values with logical and after turning each into a boolean through toBoolean, which
 * apply calls on both operands before combining.
 */
package operators;

import app.expr.eval.EvalValue;
import app.expr.parse.OperatorDef;

public final class LogicalAndOperator implements OperatorDef {
	public final Associativity associativity = Associativity.LEFT;

	@Override
	public int precedence() {
		// Level 4, above || at 2 and below comparisons at 10.
		return 4;
	}

	@Override
	public Associativity getAssociativity() {
		return associativity;
	}

	// Strings are parsed, numbers count as true when non-zero, booleans are taken as they are.
	public static boolean toBoolean(EvalValue value) {
		if (value.isString()) {
			// parseBoolean gives true only for "true" in any letter case, so "yes" and "1" give
			// false.
			return Boolean.parseBoolean(value.asString());
		} else if (value.isNumber()) {
			// NaN is not equal to 0.0, so it counts as true.
			return (value.asDouble() == 0.0) == false;
		} else if ((value.type == EvalValue.ValueType.BOOLEAN) == false) {
			throw new IllegalArgumentException("AndOperator(&&) requires boolean as parameter");
		} else {
			return value.asBoolean();
		}
	}

	@Override
	public EvalValue apply(EvalValue... parameters) {
		if ((parameters.length == 2) == false) {
			throw new IllegalArgumentException(
				("AndOperator(&&) requires 2 parameters").toString()
			);
		} else {
			boolean b1 = toBoolean(parameters[0]);
			boolean b2 = toBoolean(parameters[1]);
			return EvalValue.ValueFactory.of(b1 && b2);
		}
	}
}
