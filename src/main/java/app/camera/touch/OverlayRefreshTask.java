package app.camera.touch;

import com.dorbevo.sigma.run.widget.camera.InfoOverlayView;

/**
 * Periodically refreshes the time display text.
 */
public final class OverlayRefreshTask implements Runnable {
    public final InfoOverlayView overlay;

    /**
     * Creates a task bound to the given [overlay].
     */
    public OverlayRefreshTask(InfoOverlayView overlay) {
        this.overlay = overlay;
    }

    /**
     * Executes one refresh cycle and schedules the next while enabled.
     */
    @Override
    public void run() {
        // Once the flag is cleared, this cycle neither updates nor reposts, which ends the loop.
        if (this.overlay.timeUpdateEnabled) {
            this.overlay.updateTime();
            // Reposting itself every 1000 ms keeps the time text refreshed about once a second.
            this.overlay.handler.postDelayed(this, 1000L);
        }
    }
}
