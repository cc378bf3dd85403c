/*
 * Function1 for TrackUploadQueue events whose behaviour depends on kind. Kind 0 logs an upload
 * result, kind 1 records a connectivity change, and other kinds forward an UploadError to onEvent.
 * On a connectivity change, an idle queue that loses its connection reports NETWORK_UNAVAILABLE,
 * and a reconnection advances the upload gate's epoch and lifts its pause.
 */
package app.maptrack;

import app.log.AppLog;
import kotlin.jvm.functions.Function1;

public final class QueueStateCallback implements Function1 {
   final TrackUploadQueue queue;
   final int kind;

   @Override
   public final Object invoke(Object infoId) {
      switch (this.kind) {
         case 0: {
            // The argument is cast to Boolean, so kind 0 expects the upload result flag. In the
            // log, "queue" shows the priority queue size and "failQueue" shows the low-priority
            // queue size.
            String result = String.valueOf((Boolean)infoId);
            java.lang.StringBuilder sb  = new java.lang.StringBuilder();
            sb.append("TrackUploadQueue 上传结果:")
                    .append(result)
                    .append(", ").append("队列状态 -->> queue:").append(queue.priorityQueue.size())
                    .append(", ").append("failQueue:").append(queue.lowPriorityQueue.size());
            AppLog.logDebug("RedMapTrack", sb.toString());
            return kotlin.Unit.INSTANCE;
         }
         case 1: {
            boolean connected = (Boolean)infoId;
            ConnectionGate connectionState = queue.connectionState;
            boolean idle = queue.idle;
            boolean flush = false;

            boolean wasConnected;
            // The old and new states are swapped under one lock, so each transition is seen once;
            // for example, true followed by false on an idle queue reports the loss a single time.
            synchronized(connectionState.lock) {
               wasConnected = connectionState.connected;
               connectionState.connected = connected;
               if (wasConnected && !connected && idle) {
                  Function1 onEvent = queue.onEvent;
                  if (onEvent != null) {
                     onEvent.invoke(UploadError.NETWORK_UNAVAILABLE);
                  }
               }

               flush = !wasConnected && connected;
            }

            if (flush) {
               // 网络恢复后开启新一轮并解除暂停
               UploadGate uploadGate = queue.uploadGate;
               synchronized(uploadGate.lock) {
                  // Raising epoch marks uploads that began before the reconnection:
                  // UploadResultHandler compares it with the epoch taken at upload start when it
                  // decides whether to pause.
                  uploadGate.epoch += 1L;
                  uploadGate.paused = false;
               }
            }

            return kotlin.Unit.INSTANCE;
         }
         default: {
            UploadError error = (UploadError) infoId;
            Function1 onEvent = queue.onEvent;
            if (onEvent != null) {
               onEvent.invoke(error);
            }
            return kotlin.Unit.INSTANCE;
         }
      }
   }

   public QueueStateCallback(TrackUploadQueue queue, int kind) {
      this.kind = kind;
      this.queue = queue;
   }
}
