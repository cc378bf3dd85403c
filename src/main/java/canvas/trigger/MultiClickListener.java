/*
 * Click listener that invokes its callback once requiredClicks clicks arrive with no gap over one
 * second between neighbours, then starts counting again.
 */
package canvas.trigger;

import android.os.SystemClock;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MultiClickListener implements View.OnClickListener {
    public final int requiredClicks;
    public final long intervalMs;
    public final Function0<Unit> callback;

    // 状态变量
    public int clickCount = 0;
    public long lastClickTime = 0;

    public MultiClickListener(int requiredClicks, Function0<Unit> callback) {
        this.requiredClicks = requiredClicks;
        this.intervalMs = 1000L;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();

        // A gap over intervalMs restarts the count, so this click counts as the first. With
        // requiredClicks 3, clicks at 0, 400 and 900 ms fire the callback, while clicks at 0, 400
        // and 1500 ms leave the count at 1.
        if (now - lastClickTime > intervalMs) {
            clickCount = 0;
        }

        clickCount++;
        lastClickTime = now;

        if (clickCount == requiredClicks) {
            callback.invoke();
            clickCount = 0;
        }
    }
}
