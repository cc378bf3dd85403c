/*
 * Defers an image fetch: it stores a producer and all request arguments, and each get call passes
 * them to the producer's fetch and returns its result. toString reports only the caller context.
 */
package imagepipeline;

import app.util3.ObjectUtils;
import app.util3.Supplier2;
// Left: DataProducer (fetch by cache key, uri, caller context, extras, priority) is held nowhere and matches no Fresco class; nothing uses this supplier.
import cachekey.CacheKey;
import cachekeyimpl.SimpleCacheKey;

public final class DeferredImageFetch implements Supplier2 {

    public final DataProducer producer;
    public final CacheKey cacheKey;
    public final String uri;
    public final Object callerContext;
    public final Object extras;
    public final DataProducer.Priority priority;

    public DeferredImageFetch(DataProducer producer, SimpleCacheKey cacheKey, String uri, Object callerContext, Object extras, DataProducer.Priority priority) {
        this.producer = producer;
        this.cacheKey = cacheKey;
        this.uri = uri;
        this.callerContext = callerContext;
        this.extras = extras;
        this.priority = priority;
    }

    @Override
    public final Object get() {
        // Nothing is cached, so every call starts a new fetch with the same arguments.
        return this.producer.fetch(this.cacheKey, this.uri, this.callerContext, this.extras, this.priority);
    }

    @Override
    public final String toString() {
        ObjectUtils.ToStringHelper toStringHelper = ObjectUtils.toStringHelper(this);
        // callerContext must be non-null here, since toString is called on it directly.
        toStringHelper.addHolder(this.callerContext.toString(), "request");
        return toStringHelper.toString();
    }
}
