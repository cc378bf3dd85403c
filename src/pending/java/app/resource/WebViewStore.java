/*
 * Extends SpanMeasureBase and takes its scope from ScopeProvider when each instance is built.
 */
package app.resource;

import app.coroutines.Scope;

import app.network.SpanMeasureBase;

import app.provider.ScopeProvider;

public final class WebViewStore extends SpanMeasureBase {
    public final Scope scope = ScopeProvider.get();
}
