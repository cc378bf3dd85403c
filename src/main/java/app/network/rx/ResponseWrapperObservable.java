/*
 * Maps a ThrottledCallObservable's stream into TypeHolder items. Each upstream Response produces a
 * freshly created TypeHolder. An upstream error does not reach downstream as onError; it becomes
 * one TypeHolder item followed by onComplete. The observer stores the upstream Disposable in its
 * own AtomicReference, so disposing it goes through DisposableHelper and cancels the call.
 */
package app.network.rx;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Response;

import app.errors.types.TypeHolder;


public final class ResponseWrapperObservable<T> extends Observable<TypeHolder<T>> {
    public final Observable<Response<T>> upstream;

    public ResponseWrapperObservable(ThrottledCallObservable<T> upstream) {
        this.upstream = upstream;
    }

    @Override protected void subscribeActual(Observer<? super TypeHolder<T>> observer) {
        upstream.subscribe(new ResponseWrapperObserver<>(observer));
    }

    /**
     * Extends AtomicReference so the upstream Disposable is stored in this object itself, and
     * setOnce refuses a second subscription.
     */
    public static final class ResponseWrapperObserver<R> extends AtomicReference<Disposable>
            implements Observer<Response<R>>, Disposable {
        public final Observer<? super TypeHolder<R>> downstream;

        public ResponseWrapperObserver(Observer<? super TypeHolder<R>> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            if (DisposableHelper.setOnce(this, disposable)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(Response<R> response) {
            TypeHolder<R> wrapper = new TypeHolder<>();
            if (!isDisposed()) {
                downstream.onNext(wrapper);
            }
        }

        @Override
        public void onComplete() {
            if (!isDisposed()) {
                downstream.onComplete();
            }
        }

        /**
         * A failed call is delivered as an ordinary item plus completion, so subscribers see a
         * completed stream instead of an error.
         */
        @Override
        public void onError(Throwable throwable) {
            try {
                TypeHolder<R> wrapper = new TypeHolder<>();
                if (!isDisposed()) {
                    downstream.onNext(wrapper);
                }
            } catch (Throwable inner) {
                // Only a failure thrown by downstream.onNext itself becomes onError. The return
                // skips the onComplete below, so downstream never receives two terminal events.
                if (!isDisposed()) {
                    try {
                        downstream.onError(inner);
                    } catch (Throwable e) {
                        Exceptions.throwIfFatal(e);
                        RxJavaPlugins.onError(new CompositeException(inner, e));
                    }
                }
                return;
            }

            if (!isDisposed()) {
                downstream.onComplete();
            }
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return get().isDisposed();
        }
    }
}
