package app.run3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * lastTriggerTime starts at 0. Pending and scheduled flags are cleared by consumePending().
 */
public final class Debouncer {
    public final Function2<Integer, Boolean, Unit> callback;
    public final long delayMs;
    public final Function0<Unit> flushTask;
    public boolean hasPendingUpdate;
    public boolean isScheduled;
    public long lastTriggerTime;
    public final Scheduler scheduler;
    public final Function0<Unit> resetTask;
    public final long throttleMs;

    public Debouncer(MainHandlerScheduler scheduler, Function2<Integer, Boolean, Unit> function2) {
        this.scheduler = scheduler;
        this.delayMs = 350L;
        this.throttleMs = 100L;
        this.callback = function2;
        this.flushTask = () -> {
            long j = this.scheduler.now();
            // The flag is true only when more than throttleMs (100) has passed since the last
            // flush. For example, flushes at 1000 and 1050 give false, and a flush at 1150 gives
            // true.
            this.callback.invoke(0, Boolean.valueOf(j - this.lastTriggerTime > this.throttleMs));
            // The time is read again after the callback, so time spent inside the callback counts
            // toward the next gap.
            this.lastTriggerTime = this.scheduler.now();
            this.hasPendingUpdate = false;
            return Unit.INSTANCE;
        };
        this.resetTask = () -> {
            this.isScheduled = false;
            // Flushes an update that arrived while the window was still scheduled.
            if (this.hasPendingUpdate) {
                this.flushTask.invoke();
            }
            return Unit.INSTANCE;
        };
    }

    /**
     * Marks an update as waiting and, when no window is open, opens one: after delayMs the reset
     * task runs and flushes the waiting update through the callback. Triggers inside an open
     * window only keep the update waiting, so they end in one flush.
     */
    public final void onTrigger(int type) {
        this.hasPendingUpdate = true;
        if (!this.isScheduled) {
            this.isScheduled = true;
            this.scheduler.postDelayed(this.delayMs, this.resetTask);
        }
    }

    /**
     * Returns whether an update was waiting. It also cancels both tasks so neither fires
     * afterwards.
     */
    public final boolean consumePending() {
        boolean z = this.hasPendingUpdate;
        this.isScheduled = false;
        this.hasPendingUpdate = false;
        this.scheduler.cancel(this.resetTask);
        this.scheduler.cancel(this.flushTask);
        return z;
    }
}
