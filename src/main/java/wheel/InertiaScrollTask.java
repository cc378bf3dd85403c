/*
 * Runs each tick to decay a fling: it moves LoopView.totalScrollY by velocity times 10 ms, cuts
 * the speed by 20 and sends message 1000. Once speed is within 20 of zero it cancels the future,
 * sends 2000 and queues 2001 after 60 ms.
 */
package wheel;

import android.util.Log;

import com.sellafen.slytherin.biz_common.loopview.LoopView;

import java.util.ArrayList;

public final class InertiaScrollTask implements Runnable {
    public final LoopView loopView;
    public final float velocity;
    public float currentVelocity;

    public InertiaScrollTask(LoopView loopView, float velocity) {
        this.loopView = loopView;
        this.velocity = velocity;
        // Integer.MAX_VALUE marks that the first tick has not run yet; that tick replaces it with
        // the starting velocity.
        this.currentVelocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if (this.currentVelocity == Integer.MAX_VALUE) {
            // The starting speed is capped at 2000 either way, e.g. 3500 becomes 2000 and -2500
            // becomes -2000.
            if (Math.abs(this.velocity) > 2000) {
                this.currentVelocity = this.velocity > 0 ? 2000.0F : -2000.0F;
            } else {
                this.currentVelocity = this.velocity;
            }
        }

        if (Math.abs( this.currentVelocity) >= 0.0D && Math.abs( this.currentVelocity) <= 20.0D) {
            Log.i("gy", "WHAT_SMOOTH_SCROLL_INERTIA");
            this.loopView.handler.sendEmptyMessageDelayed(2001, 60);
            this.loopView.cancelFuture();
            this.loopView.handler.sendEmptyMessage(2000);
        } else {
            // e.g. velocity 2000 gives dy = 20 per tick; because dy is subtracted, positive
            // velocity lowers totalScrollY.
            int dy = (int) ((this.currentVelocity * 10.0F / 1000.0F));

            loopView.totalScrollY -= dy;
            if (!this.loopView.isLoop) {
                float itemHeight = this.loopView.lineSpacing * this.loopView.textHeight;
                int minScroll = (int) (-this.loopView.initPosition * itemHeight);
                // When not looping, reaching either end clamps totalScrollY to that bound and sets
                // speed to 40; since 40*10/1000 truncates to 0, the view holds there and the next
                // tick's speed of 20 ends the fling.
                if ( this.loopView.totalScrollY <= minScroll) {
                    this.currentVelocity = 40.0F;
                    loopView.totalScrollY = minScroll;
                } else {
                    int maxScroll = (int) ((((ArrayList) this.loopView.items).size() - 1 - this.loopView.initPosition) * itemHeight);
                    if ( this.loopView.totalScrollY >= maxScroll) {
                        loopView.totalScrollY = maxScroll;
                        this.currentVelocity = -40.0F;
                    }
                }
            }

            if (this.currentVelocity < 0.0F) {
                this.currentVelocity += 20.0F;
            } else {
                this.currentVelocity -= 20.0F;
            }

            this.loopView.handler.sendEmptyMessage(1000);
        }
    }
}
