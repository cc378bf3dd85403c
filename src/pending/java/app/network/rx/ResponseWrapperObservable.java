package app.network.rx;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.y;

import app.errors.types.TypeHolder;


/**
 * Turns every upstream outcome into a TypeHolder item. A value becomes a new holder; an error
 * becomes a holder followed by onComplete, so downstream never sees the upstream error.
 */
public final class ResponseWrapperObservable<T> extends o70.h_2<TypeHolder<T>> {
    public final o70.h_2<y<T>> upstream;

    public ResponseWrapperObservable(ThrottledCallObservable<T> upstream) {
        this.upstream = upstream;
    }

    @Override public void n(o70.l<? super TypeHolder<T>> observer) {
        upstream.b(new ResponseWrapperObserver<>(observer));
    }

    public static final class ResponseWrapperObserver<R> extends AtomicReference<s70.b_2>
            implements o70.l<y<R>>, s70.b_2 {
        public final o70.l<? super TypeHolder<R>> downstream;

        public ResponseWrapperObserver(o70.l<? super TypeHolder<R>> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void a(s70.b_2 disposable) {
            if (u70.b_2.setOnce(this, disposable)) {
                downstream.a(this);
            }
        }

        @Override
        public void c(y<R> response) {
            TypeHolder<R> wrapper = new TypeHolder<>();
            if (!isDisposed()) {
                downstream.c(wrapper);
            }
        }

        @Override
        public void onComplete() {
            if (!isDisposed()) {
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable throwable) {
            // If delivering the holder throws, that exception is sent to onError instead of
            // completing.
            try {
                TypeHolder<R> wrapper = new TypeHolder<>();
                if (!isDisposed()) {
                    downstream.c(wrapper);
                }
            } catch (Throwable inner) {
                if (!isDisposed()) {
                    try {
                        downstream.onError(inner);
                    } catch (Throwable e) {
                        Exceptions.throwIfFatal(e);
                        g80.a_2.b(new CompositeException(inner, e));
                    }
                }
                // Returning here keeps onComplete from following the onError above.
                return;
            }

            if (!isDisposed()) {
                downstream.onComplete();
            }
        }

        @Override
        public void dispose() {
            u70.b_2.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return get().isDisposed();
        }
    }
}
