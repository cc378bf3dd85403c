/*
 * Wraps a completable source so that user hooks run around each lifecycle signal before or after
 * it is passed to the downstream observer. Each subscription creates one inner observer. It stands
 * between the source and the downstream and is also the downstream's disposable. The constructor
 * installs only the given error consumer; every other hook is an empty consumer or action, so in
 * practice only failures trigger custom work. The inner observer's upstream field is shared by all
 * signals. It is set once in onSubscribe, or set to DISPOSED when the subscribe hook fails, which
 * then silences later terminal signals.
 */
package app.alvinex;

import io.reactivex.exceptions.CompositeException;


import app.network.rx.ThrowableConsumerFour;

import io.reactivex.exceptions.Exceptions;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.plugins.RxJavaPlugins;

public final class CompletableDoOnLifecycle extends Completable {
    public final Action onAfterTerminate;
    public final Action onComplete;
    public final Consumer<? super Throwable> onError;
    public final Action onTerminate;
    public final CompletableSource source;
    public final Consumer<? super Disposable> onSubscribe;
    public final Action onDispose;

    public final class DoOnLifecycleObserver implements CompletableObserver, Disposable {
        public final CompletableObserver downstream;
        /**
         * Null until onSubscribe succeeds. DISPOSED after a failed subscribe hook, which makes
         * onComplete drop its signal and onError route the error to RxJavaPlugins.
         */
        public Disposable upstream;

        public DoOnLifecycleObserver(CompletableObserver completableObserver) {
            this.downstream = completableObserver;
        }

        @Override
        public final void dispose() {
            // A throwing dispose hook is reported to RxJavaPlugins and still lets the upstream be
            // disposed afterwards.
            try {
                CompletableDoOnLifecycle.this.onDispose.run();
            } catch (Throwable th) {
                Exceptions.throwIfFatal(th);
                RxJavaPlugins.onError(th);
            }
            this.upstream.dispose();
        }

        @Override
        public final boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        @Override
        public final void onComplete() {
            if (this.upstream != DisposableHelper.DISPOSED) {
                try {
                    CompletableDoOnLifecycle.this.onComplete.run();
                    CompletableDoOnLifecycle.this.onTerminate.run();
                } catch (Throwable th) {
                    Exceptions.throwIfFatal(th);
                    this.downstream.onError(th);
                    return;
                }
                this.downstream.onComplete();
                // This runs after the downstream has been signalled, so its failure can no longer
                // reach the downstream and goes to RxJavaPlugins.
                try {
                    CompletableDoOnLifecycle.this.onAfterTerminate.run();
                } catch (Throwable th2) {
                    Exceptions.throwIfFatal(th2);
                    RxJavaPlugins.onError(th2);
                }
            }
        }

        @Override
        public final void onError(Throwable th) {
            Throwable th2 = th;
            if (this.upstream == DisposableHelper.DISPOSED) {
                RxJavaPlugins.onError(th2);
                return;
            }
            try {
                CompletableDoOnLifecycle.this.onError.accept(th);
                CompletableDoOnLifecycle.this.onTerminate.run();
            } catch (Throwable th3) {
                Exceptions.throwIfFatal(th3);
                // The original error comes first, so the downstream still sees it together with
                // the hook failure.
                th2 = new CompositeException(th2, th3);
            }
            this.downstream.onError(th2);
            try {
                CompletableDoOnLifecycle.this.onAfterTerminate.run();
            } catch (Throwable th4) {
                Exceptions.throwIfFatal(th4);
                RxJavaPlugins.onError(th4);
            }
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            Disposable disposable2 = disposable;
            CompletableObserver completableObserver = this.downstream;
            // If the hook throws, the new upstream is disposed and the downstream gets an empty
            // disposable followed by onError, never the real upstream.
            try {
                CompletableDoOnLifecycle.this.onSubscribe.accept(disposable);
            } catch (Throwable th) {
                Exceptions.throwIfFatal(th);
                disposable2.dispose();
                this.upstream = DisposableHelper.DISPOSED;
                EmptyDisposable.error(th, completableObserver);
                return;
            }
            // validate rejects a second onSubscribe while upstream is already set, so the first
            // subscription is kept.
            if (DisposableHelper.validate(this.upstream, disposable2)) {
                this.upstream = disposable2;
                completableObserver.onSubscribe(this);
            }
        }
    }

    public CompletableDoOnLifecycle(CompletableSource completableSource, ThrowableConsumerFour consumer) {
        Consumer<Object> consumer2 = Functions.emptyConsumer();
        Action action = Functions.EMPTY_ACTION;
        this.source = completableSource;
        this.onSubscribe = consumer2;
        this.onError = consumer;
        this.onComplete = action;
        this.onTerminate = action;
        this.onAfterTerminate = action;
        this.onDispose = action;
    }

    @Override
    public final void subscribeActual(CompletableObserver completableObserver) {
        this.source.subscribe(new DoOnLifecycleObserver(completableObserver));
    }
}
