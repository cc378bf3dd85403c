/*
 * Stateless singleton resolver whose every lookup, whatever the key, fails with the same shared
 * IllegalStateException reporting a null data source.
 */
package app.datasource;

import render.ResolveResult;

public final class FailedValueResolver implements ValueResolver {
    public static final FailedValueResolver INSTANCE;
    public static final IllegalStateException NULL_SOURCE_ERROR;

    static {
        INSTANCE = new FailedValueResolver();
        NULL_SOURCE_ERROR = new IllegalStateException("data source was null");
    }

    @Override
    public ResolveResult<Object> resolve(String key) {
        return new ResolveResult.Failure.ExceptionFailure(NULL_SOURCE_ERROR);
    }
}
