/*
 * RxJava action that lowers the queue's in-flight count, balancing the increment made in
 * UploadCallable.
 */
package app.maptrack;

public final class InFlightDecrement implements io.reactivex.functions.Action {
   private final TrackUploadQueue queue;

   public InFlightDecrement(TrackUploadQueue queue) {
      super();
      this.queue = queue;
   }

   @Override
   public final void run() {
      this.queue.activeCount.decrementAndGet();
   }
}
