/*
 * Passes each Response from a ThrottledCallObservable to downstream as is, whether successful or
 * not, unless dropResults is set; then every item is dropped and only the terminal event arrives.
 * Upstream errors are forwarded as onError, and anything thrown while delivering them goes to
 * RxJavaPlugins. The observer keeps the upstream Disposable in its own AtomicReference, so
 * disposing it cancels the call and makes later upstream events be ignored.
 */
package app.network.rx;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Response;


public final class ResultObservable<T> extends Observable<Response<T>> {
    public final Observable<Response<T>> upstream;
    /**
     * ThrottlingCallAdapter passes its isMaybe flag here, while ObservableCallAdapter passes
     * false.
     */
    public final boolean dropResults;

    public ResultObservable(ThrottledCallObservable<T> upstream, boolean dropResults) {
        this.upstream = upstream;
        this.dropResults = dropResults;
    }

    @Override protected void subscribeActual(Observer<? super Response<T>> observer) {
        upstream.subscribe(new ResultObserver<>(observer, dropResults));
    }

    public static final class ResultObserver<R> extends AtomicReference<Disposable> implements Disposable, Observer<Response<R>> {
        public final Observer<? super Response<R>> downstream;
        public final boolean dropResults;

        public ResultObserver(Observer<? super Response<R>> downstream, boolean dropResults) {
            this.downstream = downstream;
            this.dropResults = dropResults;
        }

        @Override public void onSubscribe(Disposable disposable) {
            // Only the first disposable is stored; downstream receives onSubscribe at most once.
            if (DisposableHelper.setOnce(this, disposable)) {
                downstream.onSubscribe(this);
            }
        }

        @Override public void onNext(Response<R> response) {
            // A dropped item still lets upstream's onComplete through, so a dropping stream ends
            // with no items and no error.
            if (this.dropResults) {
                return;
            }
            if (!isDisposed()) {
                downstream.onNext(response);
            }
        }

        @Override public void onComplete() {
            if (!isDisposed()) {
                downstream.onComplete();
            }
        }

        @Override public void onError(Throwable throwable) {
            if (!isDisposed()) {
                try {
                    downstream.onError(throwable);
                } catch(Throwable inner) {
                    Exceptions.throwIfFatal(inner);
                    RxJavaPlugins.onError(inner);
                }
            }
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            // A null reference before onSubscribe counts as not disposed.
            return DisposableHelper.isDisposed(get());
        }
    }


}
