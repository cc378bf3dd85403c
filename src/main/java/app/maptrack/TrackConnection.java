/*
 * Connectivity source that reports its current state and registers a single change callback.
 */
package app.maptrack;

public interface TrackConnection {

    boolean isConnected();

    void register(QueueStateCallback callback);

    void unregister();
}
