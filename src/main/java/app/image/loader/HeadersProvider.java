/*
 * Declares a source of HTTP header name-to-value pairs, with a shared default set.
 */
package app.image.loader;

import java.util.Map;

public interface HeadersProvider {
    LazyHeaders DEFAULT_HEADERS = new LazyHeaders(LazyHeaders.DefaultHeaders.DEFAULT_HEADERS);
    Map<String, String> getHeaders();
}
