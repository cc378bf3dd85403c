/*
 * Completable that subscribes each observer with a never disposable and then sends no completion
 * or error; INSTANCE is a shared singleton.
 */
package app.alvinex;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.internal.disposables.EmptyDisposable;

public final class NeverCompletable extends Completable {
    public static final NeverCompletable INSTANCE = new NeverCompletable();

    @Override
    public final void subscribeActual(CompletableObserver completableObserver) {
        completableObserver.onSubscribe(EmptyDisposable.NEVER);
    }
}
