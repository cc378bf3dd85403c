/*
 * Turns each Response from a ThrottledCallObservable into its body for downstream. A successful
 * response with a body is forwarded. A successful response with a null body is either skipped or
 * turned into a NullBodyException, depending on ignoreNullBody. An unsuccessful response becomes
 * an HttpException. Before sending either error the observer disposes itself, which also disposes
 * the upstream call disposable, so the isDisposed checks drop any later onComplete from upstream.
 */
package app.network.rx;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;
import com.lorvodex.skynet.error.NullBodyException;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.HttpException;
import retrofit2.Response;


/**
 * Emits only the body of each successful upstream value. A value whose isSuccessful() is false becomes an
 * HttpException error and never reaches downstream as an item.
 */
public final class ResponseBodyObservable<T> extends Observable<T> {
    public final Observable<Response<T>> upstream;
    /**
     * When true, a successful response without a body yields neither an item nor an error, and the
     * stream only completes.
     */
    public final boolean ignoreNullBody;

    public ResponseBodyObservable(ThrottledCallObservable<T> upstream, boolean ignoreNullBody) {
        this.upstream = upstream;
        this.ignoreNullBody = ignoreNullBody;
    }

    @Override protected void subscribeActual(Observer<? super T> observer) {
        upstream.subscribe(new BodyObserver<>(observer, ignoreNullBody));
    }

    /**
     * Holds the upstream Disposable in its own AtomicReference slot, and DisposableHelper uses
     * that slot for both set-once and dispose. Disposing this observer therefore disposes upstream
     * too, which cancels the call.
     */
    public static final class BodyObserver<R> extends AtomicReference<Disposable> implements Disposable, Observer<Response<R>> {
        public final Observer<? super R> downstream;
        public final boolean ignoreNullBody;

        public BodyObserver(Observer<? super R> downstream, boolean ignoreNullBody_) {
            this.downstream = downstream;
            this.ignoreNullBody = ignoreNullBody_;
        }

        @Override public void onSubscribe(Disposable disposable) {
            // Only the first disposable is stored; downstream receives onSubscribe at most once.
            if (DisposableHelper.setOnce(this, disposable)) {
                downstream.onSubscribe(this);
            }
        }

        @Override public void onNext(Response<R> response) {
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    if (!isDisposed()) {
                        downstream.onNext(response.body());
                    }
                } else {
                    if (this.ignoreNullBody) {
                        return;

                    }
                    if (!isDisposed()) {
                        // Disposing first marks the stream as ended, so the onComplete that
                        // upstream sends after this item is ignored and downstream gets only the
                        // error.
                        dispose();
                        try {
                            Throwable t = new NullBodyException("ResponseBody is Null.");
                            downstream.onError(t);
                        } catch(Throwable inner) {
                            // An exception thrown by downstream.onError is handed to RxJavaPlugins.onError
                            // rather than rethrown.
                            Exceptions.throwIfFatal(inner);
                            RxJavaPlugins.onError(inner);
                        }
                    }
                }
            } else {
                // The exception keeps the whole response, so downstream can still read the status
                // code and error body.
                HttpException t = new HttpException(response);
                if (!isDisposed()) {
                    dispose();
                    try {
                        downstream.onError(t);
                    } catch(Throwable inner) {
                        Exceptions.throwIfFatal(inner);
                        // Both the HTTP error and the failure thrown by downstream are reported
                        // together, because neither can reach downstream any more.
                        RxJavaPlugins.onError(new CompositeException(t, inner));
                    }
                }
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
            // Before onSubscribe the reference is null, and DisposableHelper treats null as not
            // disposed, so an observer that has not been subscribed yet counts as live.
            return DisposableHelper.isDisposed(get());
        }
    }
}
