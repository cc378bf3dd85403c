package app.alvinex;

import io.sentry.w2_2;

import java.util.concurrent.Callable;

import com.facebook.imagepipeline.cache.m;
import com.facebook.imagepipeline.cache.t;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.internal.disposables.EmptyDisposable;

public final class DeferredCompletable extends Completable {
    public final Callable<? extends CompletableSource> completableSupplier;

    public DeferredCompletable(w2_2 callable) {
        this.completableSupplier = callable;
    }

    @Override
    public final void subscribeActual(CompletableObserver completableObserver) {
        CompletableSource completableSource;
        // The supplier runs on every subscription. If it throws, the observer gets an empty
        // disposable and the error, and no source is subscribed.
        try {
            Object call = this.completableSupplier.call();
            t.g(call, "The completableSupplier returned a null CompletableSource");
            completableSource = (CompletableSource) call;
        } catch (Throwable th) {
            m.I(th);
            EmptyDisposable.error(th, completableObserver);
            return;
        }
        completableSource.subscribe(completableObserver);
    }
}
