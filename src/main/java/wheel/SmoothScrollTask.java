/*
 * Moves LoopView.totalScrollY toward a target offset by a tenth of the remaining distance each
 * run, at least one unit, sending message 1000 after each move and 3000 once nothing remains.
 */
package wheel;

import com.sellafen.slytherin.biz_common.loopview.LoopView;

public final class SmoothScrollTask implements Runnable {
    public final LoopView loopView;
    public final int target;
    public int remaining;
    public int step;

    public SmoothScrollTask(LoopView loopView, int target) {
        this.loopView = loopView;
        this.target = target;
        // Integer.MAX_VALUE marks the first run, which loads the target as the distance left.
        this.remaining = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if (this.remaining == Integer.MAX_VALUE) {
            this.remaining = this.target;
        }

        // e.g. remaining 25 moves 2, then 23 moves 2; below 10 the truncated step is 0 and becomes
        // ±1, so remaining reaches exactly 0.
        this.step = (int) (this.remaining * 0.1F);
        if (this.step == 0) {
            this.step = this.remaining < 0 ? -1 : 1;
        }

        if (Math.abs( this.remaining) <= 0.0D) {
            this.loopView.cancelFuture();
            this.loopView.handler.sendEmptyMessage(3000);
        } else {
            this.loopView.totalScrollY += this.step;
            this.loopView.handler.sendEmptyMessage(1000);
            this.remaining -= this.step;
        }
    }
}
