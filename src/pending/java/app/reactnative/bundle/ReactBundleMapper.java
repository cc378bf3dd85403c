package app.reactnative.bundle;

import com.lorvodex.xhsreactnative.resource.ReactBundleManager;

// Stays out: ReactBundleManager.kt writes these flatMap lambdas inline in updateBundles/forceDiffUpdate and holds no createUpdateObservable/createDiffObservable; nothing builds this class.
public final class ReactBundleMapper implements io.reactivex.functions.Function {
    public final int kind;

    public ReactBundleMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        // Kind 0 maps to the update observable. Every other kind maps to the diff observable.
        switch (this.kind) {
            case 0:
                return ReactBundleManager.createUpdateObservable(obj);
            default:
                return ReactBundleManager.createDiffObservable(obj);
        }
    }
}
