/*
 * Adapts java.net.URL models for loading. Each URL is wrapped in a GlideUrl and passed to
 * whichever GlideUrl-to-InputStream loader the multi factory supplies, so timeouts and fetching
 * follow that loader. It handles every URL.
 */
package app.glide.url;

import app.image.loader.ModelLoaderFactory;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.net.URL;

public final class UrlLoader implements ModelLoader<URL, InputStream> {
    public final ModelLoader<GlideUrl, InputStream> delegate;

    public UrlLoader(ModelLoader<GlideUrl, InputStream> modelLoader) {
        delegate = modelLoader;
    }

    @Override
    public final ModelLoader.LoadData<InputStream> buildLoadData(URL model, int width, int height, Options options) {
        // The wrapper is created on each call; any pooling of GlideUrl instances happens in the
        // delegate, such as CachedUrlLoader.
        return delegate.buildLoadData(new GlideUrl(model), width, height, options);
    }

    @Override
    public final boolean handles(URL model) {
        return true;
    }

    public static final class UrlLoaderFactory implements ModelLoaderFactory<URL, InputStream> {
        @Override
        public final ModelLoader<URL, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // The delegate is resolved when this loader is built, from the loaders registered for
            // GlideUrl to InputStream.
            return new UrlLoader(multiFactory.build(GlideUrl.class, InputStream.class));
        }
    }
}
