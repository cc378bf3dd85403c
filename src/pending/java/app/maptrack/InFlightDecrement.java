package app.maptrack;

public final class InFlightDecrement implements t70.a_2 {
   private final TrackUploader2 queue;

   public InFlightDecrement(TrackUploader2 queue) {
      super();
      this.queue = queue;
   }

   @Override
   public final void run() {
      // Pairs with the increment in UploadCallable.call.
      this.queue.activeCount.decrementAndGet();
   }
}
