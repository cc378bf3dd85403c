package app.datasource;

import render.ResolveResult;

public interface ValueResolver {
    /**
     * Looks up a value by reference key and reports any failure through ResolveResult.
     */
    ResolveResult<Object> resolve(String key);
}
