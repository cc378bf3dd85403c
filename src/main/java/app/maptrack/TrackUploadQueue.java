package app.maptrack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.reactnative.bundle.ReactBundleTask;
import app.response.BaseResponse;
import app.track4.MapTrackApi;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The track upload queue ("TrackUploadQueue"): TrackUploader offers packed batches, and the drain
 * started by start() uploads them one round at a time until, once idle (stopped), every queue is
 * empty and no upload is active.
 */
public final class TrackUploadQueue {
   public final Object lock = new Object();
   public final Queue<TrackPackedBatch> pendingQueue = new ConcurrentLinkedQueue<>();
   public final Queue<TrackPackedBatch> retryQueue = new ConcurrentLinkedQueue<>();
   public final Queue<TrackPackedBatch> priorityQueue = new ConcurrentLinkedQueue<>();
   public final Queue<TrackPackedBatch> lowPriorityQueue = new ConcurrentLinkedQueue<>();
   public final Map<RecoveredBatchIdentity, TrackPackedBatch> itemsByKey = new ConcurrentHashMap<>();
   public final AtomicInteger activeCount = new AtomicInteger(0);
   public final ConnectionGate connectionState = new ConnectionGate();
   public final UploadGate uploadGate = new UploadGate();
   public final BatchGate batchGate = new BatchGate();
   public final Scheduler scheduler = Schedulers.io();
   public final TrackConnection connection;
   public long generation;
   public volatile boolean idle;
   public volatile boolean paused;
   public volatile boolean uploading;
   public Function1<UploadError, Unit> onReset;
   public Function1<UploadError, Unit> onEvent;
   private Disposable drain;

   public TrackUploadQueue(TrackConnection connection) {
      this.connection = connection != null ? connection : new NetworkConnectionHandle();
   }

   /** Takes every batch waiting in queue, oldest first; null when none waits (the flusher then uploads nothing). */
   public static List<TrackPackedBatch> drainBatch(Queue<TrackPackedBatch> queue) {
      List<TrackPackedBatch> list = new ArrayList<>();
      TrackPackedBatch batch;
      while ((batch = queue.poll()) != null) {
         list.add(batch);
      }
      return list.isEmpty() ? null : list;
   }

   /** Ends any drain and empties the queues; batches queued before belong to an older generation. */
   public void reset() {
      stopDrain();
      synchronized(lock) {
         pendingQueue.clear();
         retryQueue.clear();
         priorityQueue.clear();
         lowPriorityQueue.clear();
         itemsByKey.clear();
         generation++;
      }
      synchronized(uploadGate.lock) {
         uploadGate.paused = false;
      }
      synchronized(batchGate.lock) {
         batchGate.busy = false;
      }
      activeCount.set(0);
      idle = false;
      paused = false;
      uploading = false;
   }

   /** Starts a drain that runs one upload round a second while the network is connected. */
   public void start() {
      stopDrain();
      idle = false;
      paused = false;
      uploading = true;
      synchronized(connectionState.lock) {
         connectionState.connected = connection.isConnected();
      }
      connection.register(new QueueStateCallback(this, 1));
      TrackQueueFlusher flusher = new TrackQueueFlusher(this, 0);
      QueueStateCallback onResult = new QueueStateCallback(this, 0);
      QueueErrorCallback onError = new QueueErrorCallback(this, 0);
      drain = Observable.interval(0L, 1L, TimeUnit.SECONDS, scheduler)
            .takeUntil(new PredicateAdapter(0, new QueueCallback(this, 0)))
            .filter(tick -> batchGate.acquire())
            .concatMapMaybe(tick -> ((Maybe<Boolean>) flusher.invoke(tick)).doFinally(batchGate::release))
            .subscribe(onResult::invoke, onError::invoke, new ReactBundleTask(this, 2));
   }

   /** Reports a batch's outcome; a success within the current generation is no longer tracked. */
   public void dispatchResult(TrackPackedBatch batch, UploadOutcome outcome, long session) {
      synchronized(lock) {
         if (session == generation && outcome == UploadOutcome.SUCCESS) {
            itemsByKey.remove(new RecoveredBatchIdentity(batch.getRunSessionId(), batch.getSectionId(), batch.getBatchIndex()));
         }
      }
   }

   /** Ends the running drain; queued batches stay for the next start. */
   public void cancel() {
      stopDrain();
   }

   private void stopDrain() {
      Disposable current = drain;
      if (current != null) {
         current.dispose();
         drain = null;
      }
      connection.unregister();
   }

   /**
    * busy is set while an upload round is in flight, so rounds never overlap; clearing it lets the
    * drain start the next round at once.
    */
   public static final class BatchGate implements Function1<List<TrackPackedBatch>, MaybeSource<Boolean>> {
      public final Object lock = new Object();
      public boolean busy;
      private final UploadMapTrackPointRef upload = new UploadMapTrackPointRef(MapTrackApi.INSTANCE);

      boolean acquire() {
         synchronized(lock) {
            if (busy) {
               return false;
            }
            busy = true;
            return true;
         }
      }

      void release() {
         synchronized(lock) {
            busy = false;
         }
      }

      @Override
      public MaybeSource<Boolean> invoke(List<TrackPackedBatch> items) {
         return upload.invoke(items).map(response -> ((BaseResponse<?>) response).getSuccess()).firstElement();
      }
   }
}
