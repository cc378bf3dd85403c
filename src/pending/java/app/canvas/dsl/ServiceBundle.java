package app.canvas.dsl;

import java.util.Set;

import app.expr.eval.ExpressionScope;
import app.expr.eval.ExpressionScopeImpl;
import app.utils.OpenGlUtils;

/**
 * Holds four services. The constructor's argument order differs from the field order.
 */
public final class ServiceBundle {
    public final bn.c0_2 config;
    public final ExpressionScope executor;
    public final Set<String> keys;
    public final OpenGlUtils logger;

    public ServiceBundle(OpenGlUtils openGlUtils, bn.c0_2 config, ExpressionScopeImpl expressionScopeImpl, Set keys2) {
        this.config = config;
        this.executor = expressionScopeImpl;
        this.keys = keys2;
        this.logger = openGlUtils;
    }
}
