package net.dorretec;

import app.text.RegexUtils;
import app.ping.PingInfo;
import app.ping.PingReply;

import java.util.ArrayList;
import java.util.List;

/**
 * Performs a traceroute by pinging the host with increasing TTL values.
 */
public final class TracerouteProbe extends Probe {

    /**
     * The target host to probe.
     */
    public final String host;

    /**
     * The number of pings sent to each intermediate hop; 3 when null.
     */
    public final Integer count;

    /**
     * The highest TTL to try.
     */
    public final int maxHops;

    /**
     * The number of consecutive hops without a reply after which probing stops; a negative value
     * disables the limit.
     */
    public final int maxTimeouts;

    /**
     * The value passed as the ping timeout.
     */
    public final Integer ttl;

    /**
     * A list of ping replies received during the probe.
     */
    public final List<PingReply> hops;

    public TracerouteProbe(String host, Integer count, int maxHops, int maxTimeouts, Integer ttl) {
        super(false);
        this.host = host;
        this.count = count;
        this.maxHops = maxHops;
        this.maxTimeouts = maxTimeouts;
        this.ttl = ttl;
        this.hops = new ArrayList<>();
    }

    /**
     * Sends probe packets to the specified [host] using a ping algorithm.
     */
    @Override
    public final void probe() {
        boolean reached = false;
        int consecutiveTimeouts = 0;
        int h = 1;
        // Stops when the target replies, when h passes maxHops, or after maxTimeouts silent hops
        // in a row if maxTimeouts is non-negative. A maxTimeouts of 0 therefore sends no probes at
        // all.
        while (!reached && h <= maxHops && !(consecutiveTimeouts >= maxTimeouts && maxTimeouts >= 0)) {
            PingProbe.PingBuilder hopBuilder = new PingProbe.PingBuilder();
            hopBuilder.host = host;
            // One packet per TTL step. This class's ttl field becomes ping's -w value, while h is
            // the actual TTL.
            hopBuilder.count = 1;
            hopBuilder.packetSize = null;
            hopBuilder.ttl = h;
            hopBuilder.timeout = ttl;
            hopBuilder.alternate = alternate;
            PingProbe hopProbe = hopBuilder.build();
            hopProbe.execute();

            PingReply reply;

            // A normal reply means the target itself answered at this TTL, so this is the last
            // hop.
            if (!hopProbe.getAcceptedResults().isEmpty()) {
                PingInfo acceptedResult = hopProbe.getAcceptedResults().get(0);
                reply = new PingReply(acceptedResult.getHost(), h, true, null);
                reached = true;
                consecutiveTimeouts = 0;
            } else if (!hopProbe.getExceededResults().isEmpty()) {
                PingInfo exceededResult = hopProbe.getExceededResults().get(0);
                PingProbe.PingBuilder roundBuilder = new PingProbe.PingBuilder();
                roundBuilder.host = RegexUtils.firstMatch(exceededResult.getHost(), "(?<=\\().*?(?=\\))", exceededResult.getHost());
                roundBuilder.count = count != null ? count : 3;
                roundBuilder.packetSize = null;
                roundBuilder.timeout = ttl;
                roundBuilder.alternate = alternate;
                PingProbe roundProbe = roundBuilder.build();
                roundProbe.execute();

                // Only replied rounds are timed, so this list is empty when the router ignores
                // direct pings.
                List<Double> roundTimes = new ArrayList<>();
                for (PingInfo roundResult : roundProbe.getAcceptedResults()) {
                    roundTimes.add(roundResult.getTime());
                }
                reply = new PingReply(exceededResult.getHost(), h, false, roundTimes);
                consecutiveTimeouts = 0;
            } else {
                // A hop with neither kind of reply has a null host and counts toward maxTimeouts.
                reply = new PingReply(null, h, false, null);
                consecutiveTimeouts++;
            }
            hops.add(reply);
            h++;
        }
    }

    /**
     * Runs [probe].
     */
    @Override
    public final void probeAlt() {
        probe();
    }

    public static final class HopConfig {
        public String host = "";
        public int count = 3;
        public int packetSize = 128;
        public int interval = 5;
        public Integer ttl;
    }
}
