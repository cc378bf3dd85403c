/*
 * Takes the next batch from a TrackUploadQueue and builds the Maybe that uploads it; any kind
 * other than 0 forwards an UploadError to onEvent instead. While offline, it reports
 * NETWORK_UNAVAILABLE and yields an empty Maybe, and a paused idle queue also yields empty.
 * Otherwise it drains the first non-empty queue in the order pending, retry, priority,
 * low-priority. It then decides whether the whole batch is tracked by the current session, and
 * chains UploadCallable, mapping errors to a Boolean, UploadResultHandler and InFlightDecrement.
 */
package app.maptrack;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import trace.TraceIdHolder;
import app.log.AppLog;
import app.storage.KeyValueStore;
import album.repo.FunctionMapper;
import com.sellafen.slytherin.biz_common.fragment.collection.CollectionDispatchFunction;
import kotlin.jvm.functions.Function1;

public final class TrackQueueFlusher implements Function1 {
   final TrackUploadQueue queue;
   final int kind;

   @Override
   public final Object invoke(Object it) {
      switch (this.kind) {
         case 0: {
            TrackUploadQueue queue = this.queue;
            ConnectionGate connectionState = queue.connectionState;
            boolean connected;
            // Connectivity is read under the gate lock, but the flag may change before the checks
            // below use it.
            synchronized(connectionState.lock) {
               connected = connectionState.connected;
            }
            io.reactivex.Maybe result;
            if (!connected) {
               ConnectionGate gate = queue.connectionState;
               synchronized(gate.lock) {
                  // The flag is checked again under the lock, so NETWORK_UNAVAILABLE is sent only
                  // if the connection is still down at this point.
                  if (!gate.connected) {
                     Function1 onEvent = queue.onEvent;
                     if (onEvent != null) {
                        onEvent.invoke(UploadError.NETWORK_UNAVAILABLE);
                     }
                  }
               }
               result = io.reactivex.Maybe.empty();
            } else {
               // Only an idle queue stops here when paused; a busy queue still drains pending and
               // priority batches below.
               if (queue.idle) {
                  UploadGate uploadGate = queue.uploadGate;
                  boolean paused;
                  synchronized(uploadGate.lock) {
                     paused = uploadGate.paused;
                  }
                  if (paused) {
                     return io.reactivex.Maybe.empty();
                  }
               }

               boolean persistent;
               List list;
               synchronized(queue.lock) {
                  // persistent is always true here, so isPersistent below comes down to whether
                  // every batch is tracked by the session.
                  persistent = true;
                  // 按队列优先级取出下一批待上传数据，暂停时跳过重试队列
                  if (!queue.pendingQueue.isEmpty()) {
                     list = TrackUploadQueue.drainBatch(queue.pendingQueue);
                  } else if (!queue.retryQueue.isEmpty()) {
                     // Only the first non-empty queue is considered: if it is the retry queue and
                     // the gate is paused, list is null and the later queues are not tried in this
                     // call.
                     UploadGate uploadGate = queue.uploadGate;
                     boolean paused;
                     synchronized(uploadGate.lock) {
                        paused = uploadGate.paused;
                     }
                     if (!paused) {
                        list = TrackUploadQueue.drainBatch(queue.retryQueue);
                     } else {
                        list = null;
                     }
                  } else if (!queue.priorityQueue.isEmpty()) {
                     list = TrackUploadQueue.drainBatch(queue.priorityQueue);
                  } else {
                     // This branch is also reached when every queue is empty, so drainBatch may be
                     // called on an empty low-priority queue.
                     UploadGate uploadGate = queue.uploadGate;
                     boolean paused;
                     synchronized(uploadGate.lock) {
                        paused = uploadGate.paused;
                     }
                     if (!paused) {
                        list = TrackUploadQueue.drainBatch(queue.lowPriorityQueue);
                     } else {
                        list = null;
                     }
                  }
               }

               // A null list, as from a paused retry or low-priority queue, yields an empty Maybe.
               if (list != null) {
                  java.lang.StringBuilder sb  = new java.lang.StringBuilder();
                  sb.append("TrackUploader 开始上传轨迹到服务端 -->> size=")
                          .append("queue:").append(queue.priorityQueue.size())
                          .append(", ").append("failQueue:").append(queue.lowPriorityQueue.size())
                          .append(", ").append("inFlight:").append(queue.activeCount.get())
                          .append("，noteid=");
                  Object fallback = "";
                  Object noteId;
                  try {
                     Character[] chars = TraceIdHolder.CHARS;
                     // The trace id is loaded from the key-value store only while it is still
                     // empty; any failure in this lookup falls back to an empty id.
                     if (TraceIdHolder.traceId.length() == 0) {
                        TraceIdHolder.traceId = KeyValueStore.getInstance("_global_info_cache").getString("user_note_id", "");
                     }
                     noteId = TraceIdHolder.traceId;
                  } catch (Throwable e) {
                     noteId = fallback;
                  }
                  AppLog.logDebug("RedMapTrack", sb.append((String) noteId).toString());

                  // seqRef starts at 0 and is set by UploadCallable to the gate's epoch when the
                  // upload actually starts; UploadResultHandler reads it after the result arrives.
                  AtomicLong seqRef = new AtomicLong(0L);
                  Long session;
                  boolean isPersistent;
                  synchronized(queue.lock) {
                     session = queue.generation;
                     // 只有批次全部登记在案时才按会话持久化处理
                     boolean allTracked = true;
                     // Each batch is looked up by run session id, section id and batch index, and
                     // the first missing key ends the scan; for example, in a list of three where
                     // the second is unregistered, the check stops at the second.
                     for (Object item : list) {
                        if (!queue.itemsByKey.containsKey(new RecoveredBatchIdentity(((TrackPackedBatch) item).getRunSessionId(), ((TrackPackedBatch) item).getSectionId(), ((TrackPackedBatch) item).getBatchIndex()))) {
                           allTracked = false;
                           break;
                        }
                     }

                     if (!allTracked) {
                        session = null;
                     }

                     // When session is null, the handler treats the batch as non-persistent and
                     // routes it through the priority and low-priority queues instead of pending
                     // and retry.
                     isPersistent = session == null ? false : persistent;
                  }

                  UploadCallable callable = new UploadCallable(seqRef, queue, list);
                  // defer runs UploadCallable on subscription, on the queue's scheduler, so the
                  // epoch and the in-flight increment are taken when the upload starts rather than
                  // when the chain is built.
                  io.reactivex.Maybe subscribed = io.reactivex.Maybe.defer(callable).subscribeOn(queue.scheduler);
                  CollectionDispatchFunction dispatch = new CollectionDispatchFunction(29);
                  ApplyFunction toBoolean = new ApplyFunction(0, dispatch);
                  // onErrorReturn turns an upload error into a Boolean value through the dispatch
                  // function and ApplyFunction kind 0, so failures reach the handler as a result.
                  io.reactivex.Maybe mapped = subscribed.onErrorReturn(toBoolean);
                  UploadResultHandler handler = new UploadResultHandler(isPersistent, list, queue, seqRef, session);
                  io.reactivex.Maybe flatMapped = mapped.flatMap(new FunctionMapper(2, handler));
                  InFlightDecrement decrement = new InFlightDecrement(queue);
                  // doFinally runs the decrement once the chain terminates or is disposed.
                  result = flatMapped.doFinally(decrement);
               } else {
                  result = io.reactivex.Maybe.empty();
               }
            }
            return result;
         }
         default: {
            // Other kinds only forward the error to onEvent and do nothing when no listener is
            // set.
            UploadError error = (UploadError) it;
            Function1 onEvent = this.queue.onEvent;
            if (onEvent != null) {
               onEvent.invoke(error);
            }
            return kotlin.Unit.INSTANCE;
         }
      }
   }

   public TrackQueueFlusher(TrackUploadQueue queue, int kind) {
      this.kind = kind;
      this.queue = queue;
   }
}
