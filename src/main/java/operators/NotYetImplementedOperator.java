/*
 * Declares a right-associative operator at level 40, above all others here, whose apply throws
 * NotImplementedError for any arguments.
 */
package operators;

import app.expr.eval.EvalValue;
import app.expr.parse.OperatorDef;
import kotlin.NotImplementedError;

public final class NotYetImplementedOperator implements OperatorDef {
	public final Associativity associativity = Associativity.RIGHT;

	@Override
	public EvalValue apply(EvalValue ... values) {
		throw new NotImplementedError("An operation is not implemented: Not yet implemented");
	}

	@Override
	public int precedence() {
		return 40;
	}

	@Override
	public Associativity getAssociativity() {
		return associativity;
	}
}
