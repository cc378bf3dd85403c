/*
 * Builds ExpressionEvaluator instances bound to a value resolver. The bit mask in create selects
 * per-argument substitutes: bit 4 drops the given list item, bit 8 supplies a fresh empty HashMap
 * for extras (otherwise null), and bit 0x10 replaces the parse callback with a no-op pair action.
 * create then takes a builder from the given scope, installs a ResultValueGetter around the
 * resolver plus the SellaVel instance's expression config, and builds a new scope for the
 * evaluator.
 */
package render;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import com.lorvodex.android.sellavel.SellaVel;

import app.datasource.ValueResolver;
import app.dsl.runner.CanvasDebugHelper;
import app.expr.eval.ExpressionEvaluator;
import app.expr.eval.ExpressionScope;
import app.expr.eval.ExpressionScopeBuilder;
import app.expr.eval.ExpressionScopeImpl;

public final class RequestFactory {

    /** An evaluator over the value resolver, with no list item, no prebuilt trees and no log. */
    public static ExpressionEvaluator createRequest(ExpressionScope scope, ValueResolver valueResolver) {
        // 0x1C sets bits 4, 8 and 0x10, so the null list item and parse arguments are replaced and
        // extras becomes an empty map.
        return create(scope, valueResolver, null, null, 0x1C);
    }

    public static ExpressionEvaluator create(ExpressionScope scope,
                                             ValueResolver valueResolver,
                                             Object listItem,
                                             Function2<String, String, Unit> defaultParse,
                                             int i) {
        // Bits 1 and 2 are not tested, so they have no effect.
        Object listItem2 = (i & 4) != 0 ? null : listItem;
        HashMap extras = (i & 8) != 0 ? new HashMap() : null;
        Function2<String, String, Unit> parse = (i & 0x10) != 0 ? NoopStringPairAction.INSTANCE : defaultParse;

        // Read so that the debug helper is initialised before the first evaluator.
        CanvasDebugHelper debugHelper = CanvasDebugHelper.INSTANCE;
        ExpressionScopeBuilder builder = scope.newBuilder();
        builder.defaultResolver = new ResultValueGetter(valueResolver);
        // Sets the builder's config to the one held by the SellaVel instance's expression scope.
        builder.config = SellaVel.InstanceHolder.getInstance().getExpressionScope().getConfig();
        return new ExpressionEvaluator(new ExpressionScopeImpl(builder), listItem2, extras, parse);
    }

}
