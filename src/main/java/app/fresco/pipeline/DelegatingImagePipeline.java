/*
 * Wraps another ImagePipeline so that image fetches, prefetches, cache queries, evictions and
 * cache clears made on this object all end in the matching call on delegate. The short overloads
 * hold no logic of their own. Each fills in a default and calls a longer overload of this class,
 * and only the longest overload of each group touches delegate. A change to how decoded fetches
 * are routed therefore belongs in the five-argument fetchDecodedImage. The class and every method
 * are final, so a subclass cannot alter the routing.
 */
package app.fresco.pipeline;

import android.net.Uri;

import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.cache.CacheKeyFactory;
import com.facebook.imagepipeline.cache.MemoryCache;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfigInterface;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestListener2;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.react.modules.fresco.ReactNetworkImageRequest;

import java.util.Set;

// Forwards every pipeline call to the wrapped delegate.
public final class DelegatingImagePipeline extends ImagePipeline {

    /**
     * Target of every call that reaches another pipeline; it is set once in the constructor and
     * never reassigned. It must be non-null, because each method dereferences it with no other
     * path.
     */
    public final ImagePipeline delegate;

    /**
     * Only the two listener sets reach the base constructor, and every other base argument is
     * null. None of the overridden methods below reads base-class state, so their results depend
     * only on delegate.
     */
    public DelegatingImagePipeline(ImagePipeline delegate, Set<RequestListener> requestListeners, Set<RequestListener2> productionListeners) {
        super(null, requestListeners, productionListeners, null, null, null, null, null, null, null, null, null, null, null);
        this.delegate = delegate;
    }

    @Override
    public final DataSource<CloseableReference<CloseableImage>> fetchDecodedImage(ImageRequest imageRequest, Object callerContext) {
        // Default level is FULL_FETCH. The call then passes through the three-argument overload,
        // which adds a null listener and a null uiComponentId before it reaches delegate.
        return fetchDecodedImage(imageRequest, callerContext, ImageRequest.RequestLevel.FULL_FETCH);
    }

    @Override
    public final DataSource<CloseableReference<CloseableImage>> fetchDecodedImage(ImageRequest request, Object callerContext, ImageRequest.RequestLevel requestLevel) {
        // Fills in null for both the request listener and uiComponentId, and ends in the
        // five-argument overload.
        return fetchDecodedImage(request, callerContext, requestLevel, null, null);
    }

    @Override
    public final DataSource<CloseableReference<PooledByteBuffer>> fetchEncodedImage(ImageRequest imageRequest, Object callerContext) {
        // Passes a null listener to the three-argument overload, the only encoded-fetch method
        // that reaches delegate.
        return fetchEncodedImage(imageRequest, callerContext, null);
    }

    @Override
    public final DataSource<CloseableReference<PooledByteBuffer>> fetchEncodedImage(ImageRequest imageRequest, Object callerContext, RequestListener requestListener) {
        ImagePipeline cachePipeline = this.delegate;
        if (cachePipeline == null) {
            cachePipeline = null;
        }
        // The DataSource is the delegate's own, returned as is, so closing the references it
        // yields stays with the caller.
        return cachePipeline.fetchEncodedImage(imageRequest, callerContext, requestListener);
    }

    @Override
    public final DataSource<CloseableReference<CloseableImage>> fetchImageFromBitmapCache(ImageRequest imageRequest, Object context) {
        // Takes the same route as a full fetch, but with level BITMAP_MEMORY_CACHE. For example,
        // fetchImageFromBitmapCache(r, ctx) becomes delegate.fetchDecodedImage(r, ctx,
        // BITMAP_MEMORY_CACHE, null, null).
        return fetchDecodedImage(imageRequest, context, ImageRequest.RequestLevel.BITMAP_MEMORY_CACHE);
    }

    @Override
    public final DataSource<CloseableReference<CloseableImage>> fetchDecodedImage(ImageRequest imageRequest, Object callerContext, ImageRequest.RequestLevel requestLevel, RequestListener requestListener) {
        // Keeps the caller's listener and adds only a null uiComponentId.
        return fetchDecodedImage(imageRequest, callerContext, requestLevel, requestListener, null);
    }

    @Override
    public final DataSource<CloseableReference<CloseableImage>> fetchDecodedImage(ImageRequest request, Object callerContext, ImageRequest.RequestLevel requestLevel, RequestListener requestListener, String uiComponentId) {
        ImagePipeline cachePipeline = this.delegate;
        if (cachePipeline == null) {
            cachePipeline = null;
        }
        // Single exit for all decoded fetches here: the shorter fetchDecodedImage forms and
        // fetchImageFromBitmapCache all arrive with their defaults already filled in.
        return cachePipeline.fetchDecodedImage(request, callerContext, requestLevel, requestListener, uiComponentId);
    }

    /**
     * Hands the network request straight to the delegate's two-argument fetchDecodedImage instead
     * of going through this class's overload chain, so the request level and listener come from
     * the delegate's own defaults.
     */
    public final DataSource<CloseableReference<CloseableImage>> u(ReactNetworkImageRequest reactNetworkImageRequest, Object callerContext) {
        ImagePipeline cachePipeline = this.delegate;
        if (cachePipeline == null) {
            cachePipeline = null;
        }
        return cachePipeline.fetchDecodedImage(reactNetworkImageRequest, callerContext);
    }

    /**
     * Cache clears and evictions act on the delegate's caches; this wrapper keeps no cache of its
     * own to reset.
     */
    @Override
    public final void clearMemoryCaches() {
        ImagePipeline cachePipeline = this.delegate;
        if (cachePipeline == null) {
            cachePipeline = null;
        }
        cachePipeline.clearMemoryCaches();
    }

    @Override
    public final String generateUniqueFutureId() {
        ImagePipeline cachePipeline = this.delegate;
        if (cachePipeline == null) {
            cachePipeline = null;
        }
        return cachePipeline.generateUniqueFutureId();
    }

    /**
     * Returns the delegate's bitmap cache object itself, so reads or changes made through it
     * affect the cache the delegate uses.
     */
    @Override
    public final MemoryCache<CacheKey, CloseableImage> getBitmapMemoryCache() {
        ImagePipeline cachePipeline = this.delegate;
        if (cachePipeline == null) {
            cachePipeline = null;
        }
        return cachePipeline.getBitmapMemoryCache();
    }

    @Override
    public final CacheKeyFactory getCacheKeyFactory() {
        ImagePipeline cachePipeline = this.delegate;
        if (cachePipeline == null) {
            cachePipeline = null;
        }
        return cachePipeline.getCacheKeyFactory();
    }

    @Override
    public final ImagePipelineConfigInterface getConfig() {
        ImagePipeline cachePipeline = this.delegate;
        if (cachePipeline == null) {
            cachePipeline = null;
        }
        return cachePipeline.getConfig();
    }

    /**
     * The combined listener is built by the delegate. The listener sets given to this class's
     * constructor play no part in it.
     */
    @Override
    public final RequestListener getRequestListenerForRequest(ImageRequest imageRequest, RequestListener requestListener) {
        ImagePipeline cachePipeline = this.delegate;
        if (cachePipeline == null) {
            cachePipeline = null;
        }
        return cachePipeline.getRequestListenerForRequest(imageRequest, requestListener);
    }

    @Override
    public final boolean isInBitmapMemoryCache(ImageRequest imageRequest) {
        ImagePipeline cachePipeline = this.delegate;
        if (cachePipeline == null) {
            cachePipeline = null;
        }
        return cachePipeline.isInBitmapMemoryCache(imageRequest);
    }

    /**
     * Blocking check answered by the delegate, so the calling thread waits for as long as the
     * delegate's disk lookup takes.
     */
    @Override
    public final boolean isInDiskCacheSync(ImageRequest imageRequest) {
        ImagePipeline cachePipeline = this.delegate;
        if (cachePipeline == null) {
            cachePipeline = null;
        }
        return cachePipeline.isInDiskCacheSync(imageRequest);
    }

    /**
     * Lets the caller choose which disk cache to check through cacheChoice. The one-argument Uri
     * form below leaves that choice to the delegate.
     */
    @Override
    public final boolean isInDiskCacheSync(Uri uri, ImageRequest.CacheChoice cacheChoice) {
        ImagePipeline cachePipeline = this.delegate;
        if (cachePipeline == null) {
            cachePipeline = null;
        }
        return cachePipeline.isInDiskCacheSync(uri, cacheChoice);
    }

    @Override
    public final boolean isInBitmapMemoryCache(Uri uri) {
        ImagePipeline cachePipeline = this.delegate;
        if (cachePipeline == null) {
            cachePipeline = null;
        }
        return cachePipeline.isInBitmapMemoryCache(uri);
    }

    @Override
    public final boolean isInDiskCacheSync(Uri uri) {
        ImagePipeline cachePipeline = this.delegate;
        if (cachePipeline == null) {
            cachePipeline = null;
        }
        return cachePipeline.isInDiskCacheSync(uri);
    }

    @Override
    public final void clearDiskCaches() {
        ImagePipeline cachePipeline = this.delegate;
        if (cachePipeline == null) {
            cachePipeline = null;
        }
        cachePipeline.clearDiskCaches();
    }

    @Override
    public final DataSource<Void> prefetchToDiskCache(ImageRequest imageRequest, Object callerContext) {
        // Defaults the priority to Priority.MEDIUM; call w to pick another.
        return prefetchToDiskCache(imageRequest, callerContext, Priority.MEDIUM);
    }

    /**
     * Sole disk-prefetch exit; the two-argument form reaches the delegate only through here.
     */
    @Override
    public final DataSource<Void> prefetchToDiskCache(ImageRequest imageRequest, Object callerContext, Priority priority) {
        ImagePipeline cachePipeline = this.delegate;
        if (cachePipeline == null) {
            cachePipeline = null;
        }
        return cachePipeline.prefetchToDiskCache(imageRequest, callerContext, priority);
    }

    @Override
    public final void clearCaches() {
        ImagePipeline cachePipeline = this.delegate;
        if (cachePipeline == null) {
            cachePipeline = null;
        }
        cachePipeline.clearCaches();
    }

    @Override
    public final void evictFromMemoryCache(Uri uri) {
        ImagePipeline cachePipeline = this.delegate;
        if (cachePipeline == null) {
            cachePipeline = null;
        }
        cachePipeline.evictFromMemoryCache(uri);
    }

    @Override
    public final void evictFromDiskCache(Uri uri) {
        ImagePipeline cachePipeline = this.delegate;
        if (cachePipeline == null) {
            cachePipeline = null;
        }
        cachePipeline.evictFromDiskCache(uri);
    }

    @Override
    public final void evictFromDiskCache(ImageRequest imageRequest) {
        ImagePipeline cachePipeline = this.delegate;
        if (cachePipeline == null) {
            cachePipeline = null;
        }
        cachePipeline.evictFromDiskCache(imageRequest);
    }

    /**
     * Forwarded as one call rather than split into the memory and disk evictions above, so the
     * delegate decides what it covers.
     */
    @Override
    public final void evictFromCache(Uri uri) {
        ImagePipeline cachePipeline = this.delegate;
        if (cachePipeline == null) {
            cachePipeline = null;
        }
        cachePipeline.evictFromCache(uri);
    }

    /**
     * Unlike prefetchToDiskCache, bitmap prefetch has no priority overload here.
     */
    @Override
    public final DataSource<Void> prefetchToBitmapCache(ImageRequest imageRequest, Object callerContext) {
        ImagePipeline cachePipeline = this.delegate;
        if (cachePipeline == null) {
            cachePipeline = null;
        }
        return cachePipeline.prefetchToBitmapCache(imageRequest, callerContext);
    }
}
