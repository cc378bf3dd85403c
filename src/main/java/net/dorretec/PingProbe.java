package net.dorretec;



import numeric.StringUtils;
import app.text.RegexUtils;
import app.ping.PingInfo;
import app.ping.RateLimitResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the system ping and turns each output line into one PingInfo, recording reply lines as
 * ACCEPT, lines mentioning "exceeded" as EXCEEDED and everything else as OTHER.
 */
public final class PingProbe extends Probe {

    /**
     * The host to ping.
     */
    public final String host;

    /**
     * The number of pings to make.
     */
    public final Integer count;

    /**
     * The interval between pings.
     */
    public final Double interval;

    /**
     * The packet size in bytes to use for each ping.
     */
    public final Integer packetSize;

    /**
     * The time to live (TTL) value for the outgoing packets.
     */
    public final Integer ttl;

    /**
     * The value passed to ping's -w option.
     */
    public final Integer timeout;

    /**
     * Buffer to hold the probe output.
     */
    public final StringBuilder output;

    /**
     * List to hold the parsed ping results.
     */
    public final List<PingInfo> results;

    /**
     * List to hold the indexes of results with a "Time Exceeded" response.
     */
    public final List<Integer> exceededIndexes;

    /**
     * List to hold the indexes of results with a successful response.
     */
    public final List<Integer> acceptedIndexes;

    public PingProbe(String host, Integer count, Double interval, Integer packetSize, Integer ttl,
            Integer timeout, boolean alternate) {
        super(alternate);
        this.host = host;
        this.count = count;
        this.interval = interval;
        this.packetSize = packetSize;
        this.ttl = ttl;
        this.timeout = timeout;

        this.output = new StringBuilder();
        this.results = new ArrayList<>();
        this.exceededIndexes = new ArrayList<>();
        this.acceptedIndexes = new ArrayList<>();
    }


    /**
     * Each index is the position in results of the line it was recorded for, since every line adds
     * one result and advances i once. A new list is built on every call.
     */
    public final List<PingInfo> getAcceptedResults() {
        List<PingInfo> acceptedResults = new ArrayList<>();
        for (int i : acceptedIndexes) {
            acceptedResults.add(results.get(i));
        }
        return acceptedResults;
    }

    public final List<PingInfo> getExceededResults() {
        List<PingInfo> exceededResults = new ArrayList<>();
        for (int i : exceededIndexes) {
            exceededResults.add(results.get(i));
        }
        return exceededResults;
    }

    @Override
    public final void probeAlt() {
        probe();
    }

    /**
     * Probes the host using ping and parses the results.
     */
    @Override
    public final void probe() {
        // The text buffer, results and both index lists are reset here.
        output.setLength(0);
        results.clear();
        exceededIndexes.clear();
        acceptedIndexes.clear();

        Process p = null;
        BufferedReader br = null;

        try {
            List<String> command = buildCommandArgs();
            // Passing an array rather than one string gives each argument to ping unsplit, so a
            // host containing spaces stays a single operand.
            p = Runtime.getRuntime().exec(command.toArray(new String[0]));
            br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = br.readLine();
            int i = 0;
            while (line != null) {
                if (Pattern.compile(
                        ".+(?= bytes from)|" +
                        "(?<=from ).*(?=: icmp_seq=)|" +
                        "(?<=icmp_seq=).*(?= ttl=)|" +
                        "(?<= ttl=).*(?= time=)|" +
                        "(?<= time=).*(?= ms)").matcher(line).find()) {
                    Matcher timeMatcher = Pattern.compile("(?<= time=).*(?= ms)").matcher(line);
                    Double parsedTime;
                    double time;
                    // "time=0.512 ms" yields 0.512; a missing or unparsable time is stored as
                    // -1.0.
                    if (timeMatcher.find() && (parsedTime = kotlin.text.StringsKt.toDoubleOrNull(timeMatcher.group())) != null) {
                        time = parsedTime;
                    } else {
                        time = -1.0;
                    }
                    PingInfo result = new PingInfo(RateLimitResult.ACCEPT,
                            RegexUtils.firstMatchInt(line, ".+(?= bytes from)"),
                            RegexUtils.firstMatch(line, "(?<=from ).*(?=: icmp_seq=)", "-1"),
                            RegexUtils.firstMatchInt(line, "(?<=icmp_seq=).*(?= ttl=)"),
                            RegexUtils.firstMatchInt(line, "(?<= ttl=).*(?= time=)"),
                            time,
                            line);
                    results.add(result);
                    acceptedIndexes.add(i);
                } else {
                    // Exceeded lines carry no byte count, ttl or time, so those are stored as 0.
                    if (StringUtils.contains(line, "exceeded", false)) {
                        PingInfo result = new PingInfo(RateLimitResult.EXCEEDED,
                                0,
                                RegexUtils.firstMatch(line, "(?<=From ).*(?=: icmp_seq=)", "-1"),
                                RegexUtils.firstMatchInt(line, "(?<=: icmp_seq=).*(?=: Time to live exceeded)"),
                                0,
                                0.0,
                                line);
                        results.add(result);
                        exceededIndexes.add(i);
                    } else {
                        // Header and summary lines are still stored so that results keeps one
                        // entry per output line.
                        PingInfo result = new PingInfo(RateLimitResult.OTHER,
                                0,
                                null,
                                0,
                                0,
                                0.0,
                                line);
                        results.add(result);
                    }
                }
                i++;
                output.append(line).append(System.lineSeparator());
                line = br.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    throw rethrow(e);
                }
            }
            if (p != null) {
                // Ends the ping process if it is still running when reading stops.
                p.destroy();
            }
        }
    }

    /**
     * Builds the ping command.
     * @return The ping command as a string.
     */
    public final String buildCommand() {
        // Returns a display string only; probe runs buildCommandArgs instead. Each option is
        // padded on both sides, so count 4 with interval 1.0 gives "ping -c 4  -i 1.0 host".
        String host = this.host;
        StringBuilder builder = new StringBuilder();

        boolean ipv6;
        try {
            // A host name may need a DNS lookup here; when resolution fails, plain ping is used. A
            // literal such as "::1" selects ping6.
            ipv6 = InetAddress.getByName(host) instanceof Inet6Address;
        } catch (Exception e) {
            ipv6 = false;
        }

        if (ipv6) {
            builder.append("ping6");
        } else {
            builder.append("ping");
        }

        if (count != null) {
            builder.append(" -c " + count + " ");
        }
        if (interval != null) {
            builder.append(" -i " + interval + " ");
        }
        if (packetSize != null) {
            builder.append(" -s " + packetSize + " ");
        }
        if (ttl != null) {
            builder.append(" -t " + ttl + " ");
        }
        if (timeout != null) {
            builder.append(" -w " + timeout + " ");
        }

        builder.append(host);
        return builder.toString();
    }

    /**
     * Builds the ping command as separate arguments, with the host passed as a single operand.
     */
    private List<String> buildCommandArgs() {
        List<String> args = new ArrayList<>();

        boolean ipv6;
        try {
            ipv6 = InetAddress.getByName(host) instanceof Inet6Address;
        } catch (Exception e) {
            ipv6 = false;
        }

        args.add(ipv6 ? "ping6" : "ping");
        if (count != null) {
            args.add("-c");
            args.add(String.valueOf(count));
        }
        if (interval != null) {
            args.add("-i");
            args.add(String.valueOf(interval));
        }
        if (packetSize != null) {
            args.add("-s");
            args.add(String.valueOf(packetSize));
        }
        if (ttl != null) {
            args.add("-t");
            args.add(String.valueOf(ttl));
        }
        if (timeout != null) {
            args.add("-w");
            args.add(String.valueOf(timeout));
        }
        // "--" ends option parsing, so a host beginning with "-" is read as the target and not as
        // an option.
        args.add("--");
        args.add(host);
        return args;
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Builder class to create an instance of [PingProbe].
     */
    public static final class PingBuilder {
        /**
         * The host to ping.
         */
        public String host;

        /**
         * The number of pings to make.
         */
        public Integer count;

        /**
         * The interval between pings.
         */
        public Double interval;

        /**
         * The packet size in bytes to use for each ping.
         */
        public Integer packetSize;

        /**
         * The time to live (TTL) value for the outgoing packets.
         */
        public Integer ttl;

        /**
         * The value passed to ping's -w option.
         */
        public Integer timeout;

        /**
         * Whether to use the alternative probing method.
         */
        public boolean alternate;

        /**
         * Host starts as an empty string, so build fails only when host is explicitly set to null.
         */
        public PingBuilder() {
            this.host = "";
        }

        /**
         * Values are copied when build is called, so later changes to the builder do not affect a
         * built probe.
         */
        public PingProbe build() {
            if (host == null) {
                throw new IllegalStateException("Required value was null.".toString());
            }
            String host = this.host;
            Integer count = this.count;
            Double interval = this.interval;
            Integer packetSize = this.packetSize;
            Integer ttl = this.ttl;
            Integer timeout = this.timeout;
            boolean alternate = this.alternate;

            return new PingProbe(host, count, interval, packetSize, ttl, timeout, alternate);
        }
    }
}
