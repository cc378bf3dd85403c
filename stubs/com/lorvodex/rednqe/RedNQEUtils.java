package com.lorvodex.rednqe;

import java.util.ArrayDeque;

/**
 * Stands in for the in-house network quality estimator's Java entry (com.lorvodex.rednqe.RedNQEUtils),
 * whose native engine no registry serves. It holds the most recent samples in memory instead of
 * feeding an estimator; only the members the app calls are here.
 */
public final class RedNQEUtils {
    private static final int MAX_SAMPLES = 100;
    private static final ArrayDeque<Sample> SAMPLES = new ArrayDeque<>();

    private RedNQEUtils() {
    }

    public enum SampleSource {
        OTHER
    }

    public enum NetworkProtocol {
        HTTP
    }

    public enum NetworkDirection {
        DOWNLOAD
    }

    /**
     * When a sampled transfer started and ended, and when it was reported (epoch milliseconds).
     */
    public static final class EventTime {
        private long startTime;
        private long endTime;
        private long reportTime;

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setReportTime(long reportTime) {
            this.reportTime = reportTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        @Override
        public String toString() {
            return "EventTime(start=" + startTime + ", end=" + endTime + ", report=" + reportTime + ")";
        }
    }

    /**
     * Where a sample comes from: its source, protocol, direction, host and times.
     */
    public static final class SampleTag {
        private SampleSource source;
        private NetworkProtocol protocol;
        private NetworkDirection direction;
        private String host = "";
        private EventTime time;

        public void setSource(SampleSource source) {
            this.source = source;
        }

        public void setProtocol(NetworkProtocol protocol) {
            this.protocol = protocol;
        }

        public void setDirection(NetworkDirection direction) {
            this.direction = direction;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public void setTime(EventTime time) {
            this.time = time;
        }

        @Override
        public String toString() {
            return "SampleTag(source=" + source + ", protocol=" + protocol + ", direction=" + direction
                    + ", host=" + host + ", time=" + time + ")";
        }
    }

    /**
     * What a sample measured: bytes received and the whole transfer's duration in milliseconds.
     */
    public static final class SampleMetric {
        private long receiveBytes;
        private long totalDuration;

        public void setReceiveBytes(long receiveBytes) {
            this.receiveBytes = receiveBytes;
        }

        public void setTotalDuration(long totalDuration) {
            this.totalDuration = totalDuration;
        }

        @Override
        public String toString() {
            return "SampleMetric(receiveBytes=" + receiveBytes + ", totalDuration=" + totalDuration + ")";
        }
    }

    /**
     * One recorded sample.
     */
    public static final class Sample {
        public final SampleTag tag;
        public final SampleMetric metric;

        Sample(SampleTag tag, SampleMetric metric) {
            this.tag = tag;
            this.metric = metric;
        }
    }

    /**
     * Records a sample; the oldest is dropped once MAX_SAMPLES are held.
     */
    public static void addSample(SampleTag tag, SampleMetric metric) {
        synchronized (SAMPLES) {
            if (SAMPLES.size() >= MAX_SAMPLES) {
                SAMPLES.removeFirst();
            }
            SAMPLES.addLast(new Sample(tag, metric));
        }
    }
}
