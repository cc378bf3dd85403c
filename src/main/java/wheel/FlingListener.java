/*
 * On a fling, replaces any running scroll on the LoopView with an InertiaScrollTask driven by the
 * vertical velocity, run every 10 ms on the view's executor, and sets scroll state 2.
 */
package wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.sellafen.slytherin.biz_common.loopview.LoopView;

import java.util.concurrent.TimeUnit;

public final class FlingListener extends GestureDetector.SimpleOnGestureListener {

    public final LoopView loopView;

    public FlingListener(LoopView loopView) {
        this.loopView = loopView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        this.loopView.cancelFuture();
        this.loopView.scrollFuture = this.loopView.executor.scheduleWithFixedDelay(new InertiaScrollTask(this.loopView, velocityY), 0L, 10L, TimeUnit.MILLISECONDS);
        this.loopView.setScrollState(2);
        return true;
    }
}
