/*
 * buildLoadData borrows a pooled key to look the model up, gives the key back, and then either
 * stores the model under a fresh key or swaps in the stored instance. Only after that does it
 * build the fetcher, so the LoadData and HttpUrlFetcher carry the shared instance. The factory
 * creates a single KeyPool and passes it to every loader it builds, so equal URLs share one
 * instance across all of them.
 */
package app.glide.url;

import app.image.loader.KeyPool;
import app.image.loader.KeyPool.PoolKey;
import app.image.loader.ModelLoaderFactory;
import app.image.loader.KeyRecycler;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Queue;


/**
 * Reuses one GlideUrl instance per equal model through a shared KeyPool, then fetches over HTTP
 * with the configured timeout.
 */
public final class CachedUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    /**
     * Glide's Option equality is by key, so a timeout set under this key is read here; without one
     * the value is 2500 ms.
     */
    public static final Option<Integer> TIMEOUT = Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);
    public final KeyPool<GlideUrl, GlideUrl> cache;

    public CachedUrlLoader(KeyPool<GlideUrl, GlideUrl> keyPool) {
        cache = keyPool;
    }

    @Override
    public final ModelLoader.LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        KeyPool<GlideUrl, GlideUrl> cache = this.cache;
        KeyPool.PoolKey poolKey;
        // With no pool the model is used exactly as passed.
        if (cache != null) {
            poolKey = KeyPool.PoolKey.obtain(model);
            KeyRecycler store = cache.recycler;
            GlideUrl modelType = (GlideUrl) store.get(poolKey);
            // return the lookup key to the shared pool
            Queue queue = PoolKey.POOL;
            // PoolKey.POOL is shared by all users of KeyPool, so offers are synchronized on it;
            // the key goes back before the result is used because only the lookup needed it.
            synchronized (queue) {
                ((ArrayDeque) queue).offer(poolKey);
            }
            PoolKey keyOfModel;
            if (modelType == null) {
                modelType = model;
                // A fresh key is obtained for storing, since the lookup key is already back in the
                // pool and may be handed out and changed by another caller.
                keyOfModel = PoolKey.obtain(model);
                store.put(keyOfModel, modelType);
            } else {
                // The stored instance replaces the argument, so every request for an equal URL
                // uses one GlideUrl object.
                model = modelType;
            }
        }
        int timeout = options.get(TIMEOUT).intValue();
        return new ModelLoader.LoadData<>(model, new HttpUrlFetcher(model, timeout));
    }

    @Override
    public final boolean handles(GlideUrl model) {
        // Accepts every GlideUrl; the request is only checked once the fetcher connects.
        return true;
    }

    public static final class CachedUrlLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
        public final KeyPool<GlideUrl, GlideUrl> cache = new KeyPool<>();

        @Override
        public final ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new CachedUrlLoader(cache);
        }
    }
}
