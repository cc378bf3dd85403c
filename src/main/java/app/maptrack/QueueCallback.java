/*
 * Function1 over a TrackUploadQueue whose behaviour depends on kind. Kind 0 tests whether an idle
 * queue has fully drained; any other kind forwards an UploadError to the queue's onEvent listener.
 */
package app.maptrack;

import kotlin.jvm.functions.Function1;

public final class QueueCallback implements Function1 {
   public final TrackUploadQueue queue;
   public final int kind;

   @Override
   public final Object invoke(Object value) {
      switch (this.kind) {
         case 0: {
            TrackUploadQueue queue = this.queue;
            boolean idle = queue.idle;
            boolean result = false;
            // A queue that is not idle returns false without checking any queue.
            if (idle) {
               boolean drained;
               // The four queues are read under the queue lock, and the in-flight count must also
               // be zero for the result to be true.
               synchronized(queue.lock) {
                  drained = queue.pendingQueue.isEmpty() && queue.retryQueue.isEmpty() && queue.priorityQueue.isEmpty() && queue.lowPriorityQueue.isEmpty() && queue.activeCount.get() == 0;
               }
               if (drained) {
                  result = true;
               }
            }
            return result;
         }
         default: {
            UploadError error = (UploadError) value;
            Function1 onEvent = this.queue.onEvent;
            if (onEvent != null) {
               onEvent.invoke(error);
            }
            return kotlin.Unit.INSTANCE;
         }
      }
   }

   public QueueCallback(TrackUploadQueue queue, int kind) {
      this.kind = kind;
      this.queue = queue;
   }
}
