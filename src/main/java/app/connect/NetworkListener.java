package app.connect;

/**
 * Told when the long link finishes a network detection; takes no arguments, so the detection
 * result is not passed to the listener.
 */
public interface NetworkListener {
    void onNetworkDetected();
}
