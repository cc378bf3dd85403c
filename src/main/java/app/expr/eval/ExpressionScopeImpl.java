/*
 * Holds a fixed snapshot of a builder's maps, resolver and config, and answers name lookups from
 * them. A lookup of an unknown function, value or lazy value returns null. newBuilder hands the
 * maps back to a fresh builder, which copies them, so a derived scope never changes this one.
 */
package app.expr.eval;

import java.util.Map;

import app.expr.parse.Evaluator;
import app.expr.parse.FunctionDef;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.collections.MapsKt;

public final class ExpressionScopeImpl implements ExpressionScope {

    public final Map<String, FunctionDef> functions;

    public final Map<String, Function0<Object>> lazyValues;

    public final Map<String, Object> values;

    public final Function1<String, Object> defaultResolver;

    public final Evaluator config;

    @SuppressWarnings("unchecked")
    public ExpressionScopeImpl(ExpressionScopeBuilder builder) {
        // MapsKt.toMap makes a new map, so later changes to the builder don't reach this scope.
        this.functions = MapsKt.toMap(builder.functions);
        this.defaultResolver = (Function1<String, Object>) builder.defaultResolver;
        this.lazyValues = MapsKt.toMap(builder.lazyValues);
        this.values = MapsKt.toMap(builder.values);
        this.config = builder.config;
    }

    @Override
    public FunctionDef lookupFunction(String name) {
        return functions.get(name);
    }

    @Override
    public Object evaluateLazy(String name) {
        Function0<Object> lazyValue = lazyValues.get(name);
        // Invokes the supplier on every call, with no caching here; an unknown name gives null.
        return lazyValue == null ? null : lazyValue.invoke();
    }

    @Override
    public Object lookupValue(String name) {
        return values.get(name);
    }

    @Override
    public Object resolveReference(String name) {
        return defaultResolver.invoke(name);
    }

    @Override
    public ExpressionScopeBuilder newBuilder() {
        return new ExpressionScopeBuilder(this.functions, this.values, this.lazyValues, this.defaultResolver, this.config);
    }

    @Override
    public Evaluator getConfig() {
        return this.config;
    }
}
