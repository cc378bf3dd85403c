package app.maptrack;

public final class InFlightDecrement implements io.reactivex.functions.Action {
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
