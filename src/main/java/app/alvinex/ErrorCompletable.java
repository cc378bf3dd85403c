/*
 * Completable that, on every subscription, gives the observer an empty disposable and then fails
 * it with the same stored Throwable.
 */
package app.alvinex;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.internal.disposables.EmptyDisposable;

public final class ErrorCompletable extends Completable {
    public final Throwable error;

    public ErrorCompletable(Throwable th) {
        this.error = th;
    }

    @Override
    public final void subscribeActual(CompletableObserver completableObserver) {
        EmptyDisposable.error(this.error, completableObserver);
    }
}
