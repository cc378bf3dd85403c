/*
 * Holds the timings of one attempt of an HTTP call, which the tracker creates on each callStart
 * and feeds as later events arrive. Each pair of timestamps becomes a duration through the shared
 * duration helper, which the tracker also uses for its own durations. toString renders the attempt
 * as a JSON object. Setters simply overwrite earlier values, except requestStart, which keeps its
 * first value.
 */
package com.lorvodex.skynet.metrics;

import org.json.JSONObject;

/**
 * The timings of one attempt of an HTTP call (a call that is retried has one trace per attempt).
 * Times are epoch milliseconds, 0 while unset; durations are -1 while either end is unset.
 */
public class SkynetXYHttpTrace {
    private final int retry;
    private String url = "";
    private long callStart;
    private long dnsStart;
    private long dnsEnd;
    private long connectStart;
    private long connectEnd;
    private long requestStart;
    private long responseHeadersStart;
    private long callEnd;
    private int statusCode;
    private String errorMessage = "";

    public SkynetXYHttpTrace(int retry, long callStart) {
        this.retry = retry;
        this.callStart = callStart;
    }

    /** 1 when this attempt retries an earlier one, else 0. */
    public int getRetry() {
        return retry;
    }

    public void setUrl(String url) {
        this.url = url == null ? "" : url;
    }

    public void dnsStart(long time) {
        dnsStart = time;
    }

    public void dnsEnd(long time) {
        dnsEnd = time;
    }

    public void connectStart(long time) {
        connectStart = time;
    }

    public void connectEnd(long time) {
        connectEnd = time;
    }

    public void requestStart(long time) {
        // Only the first call in an attempt takes effect, because 0 means unset; later calls are
        // ignored, so TTFB counts from the first request write.
        if (requestStart == 0L) {
            requestStart = time;
        }
    }

    public void responseHeadersStart(long time) {
        responseHeadersStart = time;
    }

    public void callEnd(long time) {
        callEnd = time;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage == null ? "" : errorMessage;
    }

    public static long duration(long start, long end) {
        // A start of 0 counts as unset, and an end before the start (including an unset end of 0)
        // also gives -1. For example, duration(1000, 1250) is 250, duration(1000, 1000) is 0,
        // duration(0, 1250) is -1 and duration(1000, 0) is -1.
        return start > 0L && end >= start ? end - start : -1L;
    }

    public long getDnsDuration() {
        return duration(dnsStart, dnsEnd);
    }

    public long getConnectDuration() {
        return duration(connectStart, connectEnd);
    }

    public long getTTFBDuration() {
        return duration(requestStart, responseHeadersStart);
    }

    public long getCallDuration() {
        return duration(callStart, callEnd);
    }

    @Override
    public String toString() {
        // Numeric values are written as JSON strings, for example "retry":"1". Only url and
        // errorMessage go through JSONObject.quote, which adds the quotes and escapes the text.
        return "{\"url\":" + JSONObject.quote(url) + ",\"retry\":\"" + retry + "\",\"httpcode\":\"" + statusCode
                + "\",\"dnsDuration\":\"" + getDnsDuration() + "\",\"connectDuration\":\"" + getConnectDuration()
                + "\",\"ttfbDuration\":\"" + getTTFBDuration() + "\",\"callDuration\":\"" + getCallDuration()
                + "\",\"errorMessage\":" + JSONObject.quote(errorMessage) + "}";
    }
}
