package app.fresco.pipeline;

import android.net.Uri;

import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.imagepipeline.cache.i_2;
import com.facebook.imagepipeline.cache.r_2;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.fresco.ReactNetworkImageRequest;

import d8.d_2;

import cache.f_2;
import cache.h_2;

import g7.e;

import i8.c_2;

import java.util.Set;

// Forwards every pipeline call to the wrapped delegate.
public final class DelegatingImagePipeline extends f_2 {

    /**
     * All real work goes here; this class adds nothing of its own.
     */
    public final f_2 delegate;

    public DelegatingImagePipeline(f_2 delegate, Set requestListeners, Set productionListeners) {
        // Only the listener sets reach the superclass and every other argument is null, so each
        // override must call the delegate rather than super.
        super(null, requestListeners, productionListeners, null, null, null, null, null, null, null, null);
        this.delegate = delegate;
    }

    @Override
    public final e<a7.a_2<c_2>> d(ImageRequest imageRequest, Object obj) {
        // Defaults to a full fetch, so the request may go past the memory caches.
        return g(imageRequest, obj, ImageRequest.RequestLevel.FULL_FETCH);
    }

    @Override
    public final e g(ImageRequest request, Object callerContext, ImageRequest.RequestLevel requestLevel) {
        // Adds a null listener and a null final argument, then takes the single path in f.
        return f(request, callerContext, requestLevel, null, null);
    }

    @Override
    public final e<a7.a_2<PooledByteBuffer>> h(ImageRequest imageRequest, Object obj) {
        // Routes through i, so overriding i changes both entry points.
        return i(imageRequest, obj);
    }

    @Override
    public final e i(ImageRequest imageRequest, Object obj) {
        // A null delegate is not guarded here; the call below then throws NullPointerException.
        // The same holds for every forwarding method.
        f_2 cachePipeline = this.delegate;
        if (cachePipeline == null) {
            cachePipeline = null;
        }
        return cachePipeline.i(imageRequest, obj);
    }

    @Override
    public final e j(ImageRequest imageRequest, ReactContext context) {
        // Limited to the bitmap memory cache level, so this never goes to the network.
        return g(imageRequest, context, ImageRequest.RequestLevel.BITMAP_MEMORY_CACHE);
    }

    @Override
    public final e<a7.a_2<c_2>> e(ImageRequest imageRequest, Object obj, ImageRequest.RequestLevel requestLevel) {
        // Uses the same path as g, so both entry points share behaviour.
        return g(imageRequest, obj, requestLevel);
    }

    @Override
    public final e<a7.a_2<c_2>> f(ImageRequest request, Object callerContext, ImageRequest.RequestLevel requestLevel, j8.e requestListener, String str) {
        f_2 cachePipeline = this.delegate;
        if (cachePipeline == null) {
            cachePipeline = null;
        }
        return cachePipeline.f(request, callerContext, requestLevel, requestListener, str);
    }

    @Override
    public final e u(ReactNetworkImageRequest reactNetworkImageRequest, Object obj) {
        f_2 cachePipeline = this.delegate;
        if (cachePipeline == null) {
            cachePipeline = null;
        }
        return cachePipeline.u(reactNetworkImageRequest, obj);
    }

    @Override
    public final void a() {
        f_2 cachePipeline = this.delegate;
        if (cachePipeline == null) {
            cachePipeline = null;
        }
        cachePipeline.a();
    }

    @Override
    public final String k() {
        f_2 cachePipeline = this.delegate;
        if (cachePipeline == null) {
            cachePipeline = null;
        }
        return cachePipeline.k();
    }

    @Override
    public final r_2<s6.c_2, c_2> l() {
        f_2 cachePipeline = this.delegate;
        if (cachePipeline == null) {
            cachePipeline = null;
        }
        return cachePipeline.l();
    }

    @Override
    public final i_2 m() {
        f_2 cachePipeline = this.delegate;
        if (cachePipeline == null) {
            cachePipeline = null;
        }
        return cachePipeline.m();
    }

    @Override
    public final h_2 n() {
        f_2 cachePipeline = this.delegate;
        if (cachePipeline == null) {
            cachePipeline = null;
        }
        return cachePipeline.n();
    }

    @Override
    public final j8.e o(ImageRequest imageRequest, j8.e requestListener) {
        f_2 cachePipeline = this.delegate;
        if (cachePipeline == null) {
            cachePipeline = null;
        }
        return cachePipeline.o(imageRequest, requestListener);
    }

    @Override
    public final boolean q(ImageRequest imageRequest) {
        f_2 cachePipeline = this.delegate;
        if (cachePipeline == null) {
            cachePipeline = null;
        }
        return cachePipeline.q(imageRequest);
    }

    @Override
    public final boolean t(ImageRequest imageRequest) {
        f_2 cachePipeline = this.delegate;
        if (cachePipeline == null) {
            cachePipeline = null;
        }
        return cachePipeline.t(imageRequest);
    }

    @Override
    public final boolean s(Uri uri, ImageRequest.CacheChoice cacheChoice) {
        f_2 cachePipeline = this.delegate;
        if (cachePipeline == null) {
            cachePipeline = null;
        }
        return cachePipeline.s(uri, cacheChoice);
    }

    @Override
    public final boolean p(Uri uri) {
        f_2 cachePipeline = this.delegate;
        if (cachePipeline == null) {
            cachePipeline = null;
        }
        return cachePipeline.p(uri);
    }

    @Override
    public final boolean r(Uri uri) {
        f_2 cachePipeline = this.delegate;
        if (cachePipeline == null) {
            cachePipeline = null;
        }
        return cachePipeline.r(uri);
    }

    @Override
    public final void b() {
        f_2 cachePipeline = this.delegate;
        if (cachePipeline == null) {
            cachePipeline = null;
        }
        cachePipeline.b();
    }

    @Override
    public final e<Void> v(ImageRequest imageRequest, Object obj) {
        // Defaults the priority to d_2.MEDIUM; call w to pick another.
        return w(imageRequest, obj, d_2.MEDIUM);
    }

    @Override
    public final e<Void> w(ImageRequest imageRequest, Object obj, d_2 priority) {
        f_2 cachePipeline = this.delegate;
        if (cachePipeline == null) {
            cachePipeline = null;
        }
        return cachePipeline.w(imageRequest, obj, priority);
    }

    @Override
    public final void c() {
        f_2 cachePipeline = this.delegate;
        if (cachePipeline == null) {
            cachePipeline = null;
        }
        cachePipeline.c();
    }
}
