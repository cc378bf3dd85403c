package app.reactnative.bundle;

import app.webresource.ReactBundleInfo;

public final class ValueEmitterTask implements o70.j_2 {
    public final int kind;
    public final ReactBundleInfo bundle;

    public ValueEmitterTask(ReactBundleInfo bundle, int kind) {
        this.kind = kind;
        this.bundle = bundle;
    }

    @Override
    public final void a(b80.h_2.a_2 emitter) {
        int kind = this.kind;
        ReactBundleInfo bundle = this.bundle;
        // Kind 0 emits the bundle as is. Any other kind emits it paired with FALSE. Both complete
        // right after.
        switch (kind) {
            case 0:
                emitter.c(bundle);
                emitter.a();
                return;
            default:
                emitter.c(new j80.f_2<>(bundle, Boolean.FALSE));
                emitter.a();
                return;
        }
    }
}
