/*
 * Maps a View to its click stream, keeping only the first click in each interval.
 */
package app.training;

import android.view.View;

import java.util.concurrent.TimeUnit;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Function;

//将view映射为按间隔节流的点击事件流
public final class ClickThrottle<T, R> implements Function {
    public final long intervalMillis;

    public ClickThrottle(final long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    @Override
    public final Object apply(final Object view) {
        // With 500 ms, clicks at 0, 200 and 600 ms are emitted at 0 and 600. A non-View argument
        // throws ClassCastException.
        return RxView.clicks((View) view).throttleFirst(intervalMillis, TimeUnit.MILLISECONDS);
    }
}
