/*
 * Moves the subscription to a source completable onto a scheduler thread, while terminal signals
 * pass straight through to the downstream. The inner observer is both the task the scheduler runs
 * and the downstream's disposable. Its own atomic reference holds the upstream, and
 * sequentialDisposable holds the scheduled task. Disposing it cancels both, so a dispose that
 * comes before the task runs also cancels the scheduled subscription.
 */
package app.alvinex;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.SequentialDisposable;

import java.util.concurrent.atomic.AtomicReference;

public final class CompletableSubscribeOn extends Completable {
    public final CompletableSource source;
    public final Scheduler scheduler;

    public static final class SubscribeOnObserver extends AtomicReference<Disposable> implements CompletableObserver, Disposable, Runnable {
        public final CompletableObserver downstream;
        public final CompletableSource source;
        public final SequentialDisposable sequentialDisposable = new SequentialDisposable();

        public SubscribeOnObserver(CompletableObserver completableObserver, CompletableSource completableSource) {
            this.downstream = completableObserver;
            this.source = completableSource;
        }

        @Override
        public final void dispose() {
            DisposableHelper.dispose(this);
            DisposableHelper.dispose(this.sequentialDisposable);
        }

        @Override
        public final boolean isDisposed() {
            // Checks only the upstream slot, which dispose sets to DISPOSED.
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public final void onComplete() {
            this.downstream.onComplete();
        }

        @Override
        public final void onError(Throwable th) {
            this.downstream.onError(th);
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            // setOnce keeps the first upstream; a later one is disposed and reported, not stored.
            DisposableHelper.setOnce(this, disposable);
        }

        @Override
        public final void run() {
            this.source.subscribe(this);
        }
    }

    public CompletableSubscribeOn(Completable completable, Scheduler scheduler) {
        this.source = completable;
        this.scheduler = scheduler;
    }

    @Override
    public final void subscribeActual(CompletableObserver completableObserver) {
        SubscribeOnObserver subscribeOnObserver = new SubscribeOnObserver(completableObserver, this.source);
        // The downstream gets its disposable before scheduling, so it can cancel even before the
        // source is subscribed.
        completableObserver.onSubscribe(subscribeOnObserver);
        Disposable scheduleDirect = this.scheduler.scheduleDirect(subscribeOnObserver);
        SequentialDisposable sequentialDisposable = subscribeOnObserver.sequentialDisposable;
        // replace stores the task without disposing any earlier value; if the observer was already
        // disposed, the task is disposed at once.
        DisposableHelper.replace(sequentialDisposable, scheduleDirect);
    }
}
