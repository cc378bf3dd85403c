/*
 * Builds a fresh completable source for each subscriber by calling the supplier at subscribe time,
 * then subscribes the observer directly to that source.
 */
package app.alvinex;

import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;

public final class DeferredCompletable extends Completable {
    public final Callable<? extends CompletableSource> completableSupplier;

    public DeferredCompletable(Callable<? extends CompletableSource> callable) {
        this.completableSupplier = callable;
    }

    @Override
    public final void subscribeActual(CompletableObserver completableObserver) {
        CompletableSource completableSource;
        // A thrown supplier error or a null result is delivered to the observer as onSubscribe
        // plus onError, and nothing is subscribed.
        try {
            Object call = this.completableSupplier.call();
            ObjectHelper.requireNonNull(call, "The completableSupplier returned a null CompletableSource");
            completableSource = (CompletableSource) call;
        } catch (Throwable th) {
            Exceptions.throwIfFatal(th);
            EmptyDisposable.error(th, completableObserver);
            return;
        }
        completableSource.subscribe(completableObserver);
    }
}
