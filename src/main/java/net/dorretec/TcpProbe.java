package net.dorretec;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * A class for performing TCP latency probing on a given IP address and protocol.
 */
public final class TcpProbe extends Probe {

    /**
     * The IP address to be used for probing.
     */
    public final InetAddress address;

    /**
     * The protocol to be used for probing.
     */
    public final ProbeProtocol protocol;

    /**
     * The number of probes to be sent.
     */
    public final int count;

    /**
     * The timeout for each probe, in milliseconds.
     */
    public final int timeoutMs;

    /**
     * A list of latencies measured for each probe.
     */
    public final List<Integer> latencies;

    public TcpProbe(InetAddress address, ProbeProtocol protocol, int count, int timeoutMs) {
        super(false);
        this.address = address;
        this.protocol = protocol;
        this.count = count;
        this.timeoutMs = timeoutMs;
        this.latencies = new ArrayList<>();
    }

    /**
     * Probes the IP address using the specified protocol.
     */
    @Override
    public final void probe() {
        // Each call appends count entries to latencies without clearing it; a count of zero or
        // less adds nothing.
        for (int i = 0; i < count; i++) {
            List<Integer> latencies = this.latencies;
            SocketAddress socketAddress = new InetSocketAddress(this.address, this.protocol.getValue());
            int timeoutMs = this.timeoutMs;
            Socket socket = null;
            // Stays -1 on a connect timeout; other I/O failures store -2; otherwise the value is
            // elapsed milliseconds.
            int result = -1;
            try {
                socket = new Socket();
                // Wall-clock time around connect only, e.g. a start of 1000 and an end of 1023
                // stores 23.
                long startTime = System.currentTimeMillis();
                // Socket.connect treats a timeout of 0 as no limit.
                socket.connect(socketAddress, timeoutMs);
                long endTime = System.currentTimeMillis();
                result = (int) (endTime - startTime);
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                result = -2;
            } finally {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            latencies.add(result);
        }
    }

    /**
     * Alternative probing method.
     */
    @Override
    public final void probeAlt() {
        probe();
    }

    /**
     * Configuration class for [TcpProbe].
     */
    public static final class TcpConfig {
        /**
         * Defines the protocol to use for establishing a connection.
         */
        public ProbeProtocol protocol;

        /**
         * Always 1 here; nothing in this class can change it.
         */
        public final int count;

        public TcpConfig() {
            this.protocol = ProbeProtocol.HTTP;
            this.count = 1;
        }
    }
}
