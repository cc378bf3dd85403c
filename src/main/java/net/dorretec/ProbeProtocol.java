package net.dorretec;

/**
 * Enum class representing different network protocols.
 * @property value The port number associated with the protocol.
 */
public enum ProbeProtocol {

    /**
     * Represents the HTTP protocol with port 80.
     */
    HTTP(80),

    /**
     * Represents the HTTPS protocol with port 443.
     */
    HTTPS(443);

    /**
     * TcpProbe connects to this port and records only how long the TCP connect takes; no HTTP or
     * TLS exchange follows.
     */
    private final int value;

    ProbeProtocol(int value) {
        this.value = value;
    }

    /**
     * Returns the port number associated with the protocol.
     *
     * @return The port number.
     */
    public final int getValue() {
        return value;
    }
}
