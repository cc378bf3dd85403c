/*
 * Holds the connection flag and its lock. notifyUploadFailed reports UPLOAD_FAILED to a callback
 * while that lock is held.
 */
package app.maptrack;

public final class ConnectionGate {
   public final Object lock;
   public boolean connected;

   public ConnectionGate() {
      // The flags argument is ignored, and both constructors start disconnected.
      this(0);
   }

   public final void notifyUploadFailed(QueueStateCallback callback) {
      synchronized(this.lock) {
         callback.invoke(UploadError.UPLOAD_FAILED);
         kotlin.Unit unit = kotlin.Unit.INSTANCE;
      }
   }

   public ConnectionGate(int flags) {
      this.lock = new Object();
      this.connected = false;
   }
}
