package app.network.rx;

import io.reactivex.exceptions.Exceptions;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.y;


/**
 * Passes each upstream value through unchanged. With dropResults, all values are dropped and only
 * termination reaches downstream.
 */
public final class ResultObservable<T> extends o70.h_2<y<T>> {
    public final o70.h_2<y<T>> upstream;
    public final boolean dropResults;

    public ResultObservable(ThrottledCallObservable<T> upstream, boolean dropResults) {
        this.upstream = upstream;
        this.dropResults = dropResults;
    }

    @Override public void n(o70.l<? super y<T>> observer) {
        upstream.b(new ResultObserver<>(observer, dropResults));
    }

    /**
     * Doubles as the downstream's disposable, holding the upstream one in the AtomicReference.
     */
    public static final class ResultObserver<R> extends AtomicReference<s70.b_2> implements s70.b_2, o70.l<y<R>> {
        public final o70.l<? super y<R>> downstream;
        public final boolean dropResults;

        public ResultObserver(o70.l<? super y<R>> downstream, boolean dropResults) {
            this.downstream = downstream;
            this.dropResults = dropResults;
        }

        @Override public void a(s70.b_2 disposable) {
            // Only the first disposable is stored; downstream receives a() at most once.
            if (u70.b_2.setOnce(this, disposable)) {
                downstream.a(this);
            }
        }

        @Override public void c(y<R> response) {
            // Checked before the disposed state, so dropping happens regardless of disposal.
            if (this.dropResults) {
                return;
            }
            if (!isDisposed()) {
                downstream.c(response);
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
