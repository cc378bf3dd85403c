package app.image.loader;

import java.util.Map;

public interface HeadersProvider {
    /**
     * Built once from the default header set and shared by every UrlCacheKey constructor.
     */
    LazyHeaders DEFAULT_HEADERS = new LazyHeaders(new LazyHeaders.DefaultHeaders().headers);
    Map<String, String> getHeaders();
}
