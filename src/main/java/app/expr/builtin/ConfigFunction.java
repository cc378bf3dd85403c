/*
 * Implements config by passing the scope's configuration Evaluator and a copy of the arguments to
 * ExpressionFunctions.evaluateTypedCall with the flag false.
 */
package app.expr.builtin;

import app.expr.eval.EvalValue;
import app.expr.eval.ExpressionScope;
import app.expr.parse.Evaluator;
import app.expr.parse.ExpressionFunctions;
import app.expr.parse.FunctionDef;

public final class ConfigFunction implements FunctionDef {
    @Override
    public final EvalValue apply(ExpressionScope expressionScope, EvalValue... evalValueArr) {
        // Three or fewer arguments are rejected with IllegalArgumentException, so at least four
        // must reach the evaluator.
        if (evalValueArr.length <= 3) {
            throw new IllegalArgumentException("config: too few arguments, need 3 but only " + evalValueArr.length + '.');
        }
        Evaluator evaluator = expressionScope.getConfig();
        EvalValue[] evalValues = new EvalValue[evalValueArr.length];
        System.arraycopy(evalValueArr, 0, evalValues, 0, evalValueArr.length);
        // The false flag is the only difference from config_once, which passes true.
        return ExpressionFunctions.evaluateTypedCall(evaluator, false, evalValues);
    }

    @Override
    public final String describe() {
        return "config";
    }
}
