/*
 * Function1 bound to a TrackUploadQueue. Kind 0 handles a stream error by clearing the uploading
 * flag, logging the error and printing its stack trace. Any other kind passes an UploadError to
 * onEvent.
 */
package app.maptrack;

import app.log.AppLog;
import kotlin.jvm.functions.Function1;

public final class QueueErrorCallback implements Function1 {
   final TrackUploadQueue queue;
   final int kind;

   @Override
   public final Object invoke(Object event) {
      switch (this.kind) {
         case 0: {
            Throwable error = (Throwable) event;
            queue.uploading = false;
            AppLog.logDebug("RedMapTrack", "TrackUploadQueue onError -->> " + error);
            error.printStackTrace();
            return kotlin.Unit.INSTANCE;
         }
         default: {
            UploadError uploadError = (UploadError) event;
            Function1 onEvent = queue.onEvent;
            // When no listener is set, the error is dropped without any effect.
            if (onEvent != null) {
               onEvent.invoke(uploadError);
            }
            return kotlin.Unit.INSTANCE;
         }
      }
   }

   public QueueErrorCallback(TrackUploadQueue queue, int kind) {
      this.kind = kind;
      this.queue = queue;
   }
}
