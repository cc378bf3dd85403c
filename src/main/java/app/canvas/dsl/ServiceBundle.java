/*
 * Groups a Moshi instance, an expression scope, a key set and an OpenGlUtils in final fields so
 * they travel as one value.
 */
package app.canvas.dsl;

import java.util.Set;

import app.expr.eval.ExpressionScope;
import app.expr.eval.ExpressionScopeImpl;
import app.utils.OpenGlUtils;

public final class ServiceBundle {
    public final com.squareup.moshi.Moshi config;
    public final ExpressionScope executor;
    public final Set<String> keys;
    public final OpenGlUtils logger;

    /**
     * Parameter order differs from field order: the OpenGlUtils comes first.
     */
    public ServiceBundle(OpenGlUtils openGlUtils, com.squareup.moshi.Moshi config, ExpressionScope expressionScopeImpl, Set keys2) {
        this.config = config;
        this.executor = expressionScopeImpl;
        this.keys = keys2;
        this.logger = openGlUtils;
    }
}
