/*
 * Handles the Boolean result of one batch upload and routes the batch accordingly. For persistent
 * batches it first records SUCCESS or RETRYABLE_FAILURE for each batch along with the session
 * number. Success lifts the upload pause and moves waiting items forward: retries into pending
 * when the session is unchanged, or low-priority items into priority for non-persistent batches.
 * Failure may set the pause, requeues the items by idle state and persistence, reports
 * UPLOAD_FAILED, and yields false.
 */
package app.maptrack;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.jvm.functions.Function1;

public final class UploadResultHandler implements Function1 {
   public final boolean persistent;
   public final List items;
   public final TrackUploadQueue queue;
   public final AtomicLong seqRef;
   public final Long expectedSeq;

   public UploadResultHandler(boolean persistent, List items, TrackUploadQueue queue, AtomicLong seqRef, Long expectedSeq) {
      this.persistent = persistent;
      this.items = items;
      this.queue = queue;
      this.seqRef = seqRef;
      this.expectedSeq = expectedSeq;
   }

   @Override
   public final Object invoke(Object value) {
      Boolean success = (Boolean) value;
      if (persistent) {
         UploadOutcome outcome = success.booleanValue() ? UploadOutcome.SUCCESS : UploadOutcome.RETRYABLE_FAILURE;
         for (TrackPackedBatch batch : (List<TrackPackedBatch>) items) {
            // TrackQueueFlusher makes a batch persistent only when it has a session, and this
            // check throws if the session is missing anyway.
            if (expectedSeq == null) {
               throw new IllegalArgumentException("Required value was null.");
            }
            queue.dispatchResult(batch, outcome, expectedSeq.longValue());
         }
      }

      io.reactivex.Maybe result;
      if (success) {
         UploadGate uploadGate = queue.uploadGate;
         synchronized(uploadGate.lock) {
            uploadGate.paused = false;
         }
         if (persistent) {
            synchronized(queue.lock) {
               long generation = queue.generation;
               // If the queue's generation has moved on since the batch was taken, the retry queue
               // is left alone; for example, an expected 5 against a current 6 skips the move.
               boolean isSameSession = expectedSeq != null && generation == expectedSeq.longValue();
               if (isSameSession) {
                  while (!queue.retryQueue.isEmpty()) {
                     queue.pendingQueue.offer(queue.retryQueue.poll());
                  }
               }
               kotlin.Unit u = kotlin.Unit.INSTANCE;
            }
         } else {
            // Waiting low-priority items move to the priority queue in the order they are polled.
            while (!queue.lowPriorityQueue.isEmpty()) {
               queue.priorityQueue.offer(queue.lowPriorityQueue.poll());
            }
         }
         result = io.reactivex.Maybe.just(Boolean.TRUE);
      } else {
         UploadGate uploadGate = queue.uploadGate;
         // seq is the epoch that UploadCallable recorded when the upload started.
         long seq = seqRef.get();
         boolean idle = queue.idle;
         ConnectionStateSupplier connectedCheck = new ConnectionStateSupplier(queue.connectionState);
         // For example, a busy, connected queue whose epoch went from 3 at upload start to 4 after
         // a reconnection stays unpaused, while an idle queue always pauses.
         synchronized(uploadGate.lock) {
            // 仅在非空闲、网络已连接且已进入新一轮时不暂停
            uploadGate.paused = !(!idle && connectedCheck.invoke().booleanValue() && uploadGate.epoch > seq);
            kotlin.Unit u = kotlin.Unit.INSTANCE;
         }

         // An idle queue appends the failed items to pending or priority, followed by any retry or
         // low-priority items; a busy queue parks them in the retry or low-priority queue.
         if (queue.idle) {
            if (persistent) {
               synchronized(queue.lock) {
                  long generation = queue.generation;
                  // When the generation has changed, the failed persistent items are not requeued.
                  boolean isSameSession = expectedSeq != null && generation == expectedSeq.longValue();
                  if (isSameSession) {
                     queue.pendingQueue.addAll((Collection)items);
                     while (!queue.retryQueue.isEmpty()) {
                        queue.pendingQueue.offer(queue.retryQueue.poll());
                     }
                  }
                  kotlin.Unit u = kotlin.Unit.INSTANCE;
               }
            } else {
               queue.priorityQueue.addAll((Collection)items);
               while (!queue.lowPriorityQueue.isEmpty()) {
                  queue.priorityQueue.offer(queue.lowPriorityQueue.poll());
               }
            }
         } else {
            if (persistent) {
               synchronized(queue.lock) {
                  long generation = queue.generation;
                  boolean isSameSession = expectedSeq != null && generation == expectedSeq.longValue();
                  if (isSameSession) {
                     queue.retryQueue.addAll((Collection)items);
                  }
               }
            } else {
               queue.lowPriorityQueue.addAll((Collection)items);
            }
         }

         // UPLOAD_FAILED reaches onEvent through QueueStateCallback kind 2 while the connection
         // gate's lock is held, after the items have been requeued.
         queue.connectionState.notifyUploadFailed(new QueueStateCallback(queue, 2));
         result = io.reactivex.Maybe.just(Boolean.FALSE);
      }
      return result;
   }

}
