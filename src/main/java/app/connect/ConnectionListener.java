/*
 * Connection lifecycle states, plus a listener whose callback carries no state argument, unlike
 * LoginListener's.
 */
package app.connect;

public interface ConnectionListener {
    enum ConnectState {
        CONNECT_IDLE,
        CONNECTING,
        CONNECTED,
        CONNECT_FAILED,
        DISCONNECTED,
        ;

        public static final Companion Companion = new Companion();

        public static final class Companion {
            public Companion() {
            }
        }
    }

    void onConnectionStateChanged();
}
