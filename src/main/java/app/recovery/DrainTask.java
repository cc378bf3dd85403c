/*
 * Drains one ProgressTracker key when its delay fires. Under the tracker's lock it checks that the
 * key's window still carries this task's token and a scheduled task. It then clears the task,
 * advances the token, collects the window's events and restarts the window at the clock's current
 * time. The collected events are dispatched only after the lock is released.
 */
package app.recovery;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.List;

// token 匹配且仍有待处理任务时取出该 key 的批次，并在锁外分发。
public final class DrainTask implements Function0 {
      public final ProgressTracker.ProgressKey key;
      public final long taskToken;
      public final ProgressTracker tracker;

      @Override
      public final Object invoke() {
         ProgressTracker tracker = this.tracker;
         ProgressTracker.ProgressKey key = this.key;
         long taskToken = this.taskToken;
         List list;

         synchronized (tracker.lock) {
            ProgressTracker.ProgressWindow window =
                  tracker.progressWindows.get(key);
            // Any mismatch makes this run a no-op, e.g. a task built with token 3 that finds the
            // window at token 4 returns here.
            if (window == null || window.getTaskToken() != taskToken || window.getScheduledTask() == null) {
               return Unit.INSTANCE;
            }
            window.setScheduledTask(null);
            // Once the token moves on, any other task still holding the old value also stops at
            // the check above.
            window.setTaskToken(window.getTaskToken() + 1L);
            list = ProgressTracker.Companion.collectEvents(key, window);
            window.setWindowStartedAtMillis(((Number) tracker.clock.invoke()).longValue());
         }

         tracker.dispatch(list);
         return Unit.INSTANCE;
      }

      public DrainTask(ProgressTracker tracker, ProgressTracker.ProgressKey key, long taskToken) {
         this.tracker = tracker;
         this.key = key;
         this.taskToken = taskToken;
      }
}
