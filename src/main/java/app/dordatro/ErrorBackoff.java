/*
 * Tracks HTTP request failures over a sliding window. Each added entry that carries an exception
 * raises a windowed error count and a consecutive-error run, and reports both to the listener. A
 * success resets the run, and evicting a failed entry lowers the windowed count.
 */
package app.dordatro;

import app.detector.TrackStateBridge;
import app.netconfig.ElapsedTimestamp;
import app.netconfig.NQEHTTPEntity;

import java.util.concurrent.TimeUnit;

public final class ErrorBackoff extends SlidingWindowQueue {
   public final BackoffListener listener;
   public int errorCount;
   public int consecutiveErrors;

   public ErrorBackoff(int windowSize, TimeUnit maxWindowTime, TrackStateBridge listener) {
      super(windowSize, 0L, maxWindowTime);
      this.listener = listener;
   }

   @Override
   public final void onAdded(ElapsedTimestamp requestInfo) {
      Throwable exception = ((NQEHTTPEntity)requestInfo).getException();
      if (exception == null) {
         consecutiveErrors = 0;
      } else {
         // errorCount rises here and falls only in onEvicted, so it counts the failed entries
         // still inside the window.
         int currentErrors = ++errorCount;
         int queueSize;
         synchronized (this) {
            // The queue size is read under this object's lock, and the reported value is one more
            // than it; for example, 3 queued entries report 4.
            queueSize = getQueue().size() + 1;
         }
         BackoffListener listener = this.listener;
         listener.onErrorState(currentErrors, queueSize);
         currentErrors = ++consecutiveErrors;
         listener.onConsecutiveErrors(currentErrors);
      }
   }

   @Override
   public final void onEvicted(ElapsedTimestamp requestInfo) {
      Throwable exception = ((NQEHTTPEntity)requestInfo).getException();
      if (exception != null) {
         errorCount--;
      }
   }

   public interface BackoffListener {
      void onConsecutiveErrors(int consecutiveErrors);

      void onErrorState(int errorCount, int queueSize);
   }
}
