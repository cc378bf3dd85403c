/*
 * Lookup contract for expression evaluation: values, lazy values, functions, a reference fallback,
 * config, and a way to derive a new builder.
 */
package app.expr.eval;

import app.expr.parse.Evaluator;
import app.expr.parse.FunctionDef;

public interface ExpressionScope {

    Object lookupValue(String name);

    Object resolveReference(String name);

    ExpressionScopeBuilder newBuilder();

    Object evaluateLazy(String name);

    FunctionDef lookupFunction(String name);

    Evaluator getConfig();
}
