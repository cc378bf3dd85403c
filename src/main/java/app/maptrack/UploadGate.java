package app.maptrack;

/**
 * epoch counts reconnects; paused holds back retries after a failed upload. Both are read and
 * written under lock.
 */
public final class UploadGate {
   public final Object lock = new Object();
   public long epoch;
   public boolean paused;
}
