/*
 * Combines two boolean values with logical or; unlike &&, it accepts no strings or numbers and
 * rejects any operand whose type is not BOOLEAN.
 */
package operators;

import app.expr.eval.EvalValue;
import app.expr.parse.OperatorDef;

public final class LogicalOrOperator implements OperatorDef {
	public final Associativity associativity = Associativity.LEFT;

	@Override
	public int precedence() {
		// Level 2, the lowest here, so && at 4 ranks above it.
		return 2;
	}

	@Override
	public Associativity getAssociativity() {
		return associativity;
	}

	@Override
	public EvalValue apply(EvalValue... parameters) {
		if ((parameters.length == 2) == false) {
			throw new IllegalArgumentException(
				("AndOperator(||) requires 2 parameters").toString()
			);
		} else {
			EvalValue v1 = parameters[0];
			EvalValue v2 = parameters[1];
			if ((v1.type == EvalValue.ValueType.BOOLEAN) == false) {
				throw new IllegalArgumentException(
					("OrOperator(||) requires boolean as first parameter").toString()
				);
			} else if ((v2.type == EvalValue.ValueType.BOOLEAN) == false) {
				throw new IllegalArgumentException(
					("OrOperator(||) requires boolean as second parameter").toString()
				);
			} else {
				// Both operands are already evaluated, so the || here only picks the result, e.g.
				// false || true gives true.
				return EvalValue.ValueFactory.of(v1.asBoolean() || parameters[1].asBoolean());
			}
		}
	}
}
