package app.reactnative.bundle;

import app.webresource.ReactBundleInfo;

/**
 * Emits the bundle given to the constructor, then completes.
 */
public final class ValueEmitter implements o70.j_2 {
    public final ReactBundleInfo bundle;

    public ValueEmitter(ReactBundleInfo bundle) {
        this.bundle = bundle;
    }

    @Override
    public final void a(b80.h_2.a_2 emitter) {
        emitter.c(this.bundle);
        emitter.a();
    }
}
