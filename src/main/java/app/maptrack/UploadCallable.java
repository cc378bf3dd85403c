/*
 * Deferred start of one batch upload. It records the upload gate's epoch, counts the upload as in
 * flight, and then hands the items to the queue's batchGate.
 */
package app.maptrack;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

public final class UploadCallable<T> implements Callable<io.reactivex.MaybeSource<Boolean>> {
   public final AtomicLong seqRef;
   public final TrackUploadQueue queue;
   public final List<T> items;

   public UploadCallable(AtomicLong seqRef, TrackUploadQueue queue, List<T> items) {
      super();
      this.seqRef = seqRef;
      this.queue = queue;
      this.items = items;
   }

   @Override
   public final io.reactivex.MaybeSource<Boolean> call() {
      UploadGate uploadGate = this.queue.uploadGate;
      long epoch;
      synchronized(uploadGate.lock) {
         epoch = uploadGate.epoch;
      }
      // The epoch captured here lets UploadResultHandler tell whether a reconnection happened
      // while this upload was running.
      this.seqRef.set(epoch);
      // The matching decrement runs in InFlightDecrement through doFinally.
      this.queue.activeCount.incrementAndGet();
      return this.queue.batchGate.invoke((List) this.items);
   }
}
