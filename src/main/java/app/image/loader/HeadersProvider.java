package app.image.loader;

import com.bumptech.glide.load.model.LazyHeaders;

import java.util.Map;

public interface HeadersProvider {
    /**
     * Built once from the default header set and shared by every UrlCacheKey constructor.
     */
    LazyHeaders DEFAULT_HEADERS = new LazyHeaders.Builder().build();
    Map<String, String> getHeaders();
}
