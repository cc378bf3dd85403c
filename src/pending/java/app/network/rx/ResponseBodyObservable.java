package app.network.rx;

import io.reactivex.exceptions.Exceptions;
import com.lorvodex.skynet.error.NullBodyException;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.HttpException;
import retrofit2.y;


/**
 * Emits only the body of each successful upstream value. A value whose c() is false becomes an
 * HttpException error and never reaches downstream as an item.
 */
public final class ResponseBodyObservable<T> extends o70.h_2<T> {
    public final o70.h_2<y<T>> upstream;
    public final boolean ignoreNullBody;

    public ResponseBodyObservable(ThrottledCallObservable<T> upstream, boolean ignoreNullBody) {
        this.upstream = upstream;
        this.ignoreNullBody = ignoreNullBody;
    }

    @Override public void n(o70.l<? super T> observer) {
        upstream.b(new BodyObserver<>(observer, ignoreNullBody));
    }

    /**
     * Doubles as the downstream's disposable. The AtomicReference holds the upstream disposable,
     * so disposing this observer also disposes upstream.
     */
    public static final class BodyObserver<R> extends AtomicReference<s70.b_2> implements s70.b_2, o70.l<y<R>> {
        public final o70.l<? super R> downstream;
        public final boolean ignoreNullBody;

        public BodyObserver(o70.l<? super R> downstream, boolean ignoreNullBody_) {
            this.downstream = downstream;
            this.ignoreNullBody = ignoreNullBody_;
        }

        @Override public void a(s70.b_2 disposable) {
            // Only the first disposable is stored; downstream receives a() at most once.
            if (u70.b_2.setOnce(this, disposable)) {
                downstream.a(this);
            }
        }

        @Override public void c(y<R> response) {
            if (response.c()) {
                if (response.b != null) {
                    if (!isDisposed()) {
                        downstream.c(response.b);
                    }
                } else {
                    // With ignoreNullBody, a successful value with a null body emits nothing, so
                    // downstream sees only the later onComplete.
                    if (this.ignoreNullBody) {
                        return;

                    }
                    if (!isDisposed()) {
                        try {
                            Throwable t = new NullBodyException("ResponseBody is Null.");
                            downstream.onError(t);
                        } catch(Throwable inner) {
                            // An exception thrown by downstream.onError is handed to g80.a_2.b
                            // rather than rethrown.
                            Exceptions.throwIfFatal(inner);
                            g80.a_2.b(inner);
                        }
                    }
                }
            } else {
                // Created before the disposed check so that a failure from downstream.onError can
                // be reported together with it.
                HttpException t = new HttpException(response);
                if (!isDisposed()) {
                    try {
                        downstream.onError(t);
                    } catch(Throwable inner) {
                        Exceptions.throwIfFatal(inner);
                        g80.a_2.b(new CompositeException(t, inner));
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
                    g80.a_2.b(inner);
                }
            }
        }

        @Override
        public void dispose() {
            u70.b_2.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return u70.b_2.isDisposed(get());
        }
    }
}
