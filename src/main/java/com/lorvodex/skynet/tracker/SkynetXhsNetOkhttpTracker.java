/*
 * Gathers one OkHttp call's metrics. Each event method stamps now() into this tracker's own field
 * and, for DNS, connect, first request write, response headers, call end, URL, status and error
 * message, also forwards the value to the newest SkynetXYHttpTrace. callStart appends that trace,
 * so events before the first callStart reach only the tracker's fields. After a retry the
 * tracker's fields hold the latest attempt's times while earlier traces keep their own. The read
 * methods turn pairs of fields into durations through SkynetXYHttpTrace.duration, getting -1 when
 * either end is missing.
 */
package com.lorvodex.skynet.tracker;

import com.lorvodex.skynet.metrics.SkynetXYHttpTrace;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.HttpUrl;

/**
 * The metrics of one OkHttp call, fed by an EventListener from the call's events and read back as
 * durations, byte counts and error data. It rides on the request as a tag. Times are epoch
 * milliseconds (0 while unset); a duration whose ends are not both known is -1.
 */
public class SkynetXhsNetOkhttpTracker {
    /**
     * Generated once at construction, so every attempt of the call shares this id.
     */
    private final String requestId = UUID.randomUUID().toString();
    /**
     * One trace per callStart, in call order; only the last one receives forwarded events.
     */
    private final List<SkynetXYHttpTrace> httpTraces = new ArrayList<>();
    private String client = "";
    private String requestFrom = "";
    /**
     * Set from the first URL only, while host follows every URL given to url(...).
     */
    private String originalHost = "";
    private String host = "";
    private String url = "";
    private String method = "";
    private String protocol = "";
    private String remoteIp = "";
    private String threadName = "";
    private String b3TraceId = "";
    private String xrayTraceId = "";
    private String requestHeaders = "";
    private String responseHeaders = "";
    private String responseMime = "";
    private String tlsVersion = "";
    private String cipherSuite = "";
    private String errorType = "";
    /**
     * Starts as "unknown" rather than empty, until errorMessage(...) replaces it.
     */
    private String errorMessage = "unknown";
    private Throwable errorThrowable;
    private int errorCode;
    private int statusCode;
    private int resultCode;
    private boolean firstScreen;
    private boolean cancelByPriority;
    private boolean byCellNetworkRoute;
    private String connectStrategy = "";
    private int compositeConnectIpIndex = -1;
    private int extralThreadPoolTaskNums;
    private int requestTaskPriority;
    private String requestStrategy = "";
    private String retryReason = "";
    private long fetchStart;
    private long callStart;
    private long callEnd;
    private long dnsStart;
    private long dnsEnd;
    private long connectStart;
    private long connectEnd;
    private long secureConnectStart;
    private long secureConnectEnd;
    private long requestHeaderStart;
    private long requestHeaderEnd;
    private long requestBodyStart;
    private long requestBodyEnd;
    private long responseHeadersStart;
    private long responseHeadersEnd;
    private long responseBodyStart;
    private long responseBodyEnd;
    private long requestHeaderByteCount;
    private long requestBodyByteCount;
    private long responseHeaderByteCount;
    private long responseBodyByteCount;
    /**
     * Both start at -1, the same "not known" value the duration getters return, until their
     * setters run.
     */
    private long serverDuration = -1L;
    private long nginxDuration = -1L;

    private static long now() {
        return System.currentTimeMillis();
    }

    // ---- call events ----

    public void fetchStart() {
        fetchStart = now();
    }

    public void callStart() {
        callStart = now();
        // Records the thread that ran callStart, which for a retry is the latest attempt's thread.
        threadName = Thread.currentThread().getName();
        // The first trace gets 0 and every later one 1, so a third attempt is also 1; it shares
        // callStart so the trace's call duration starts at the same instant.
        httpTraces.add(new SkynetXYHttpTrace(httpTraces.isEmpty() ? 0 : 1, callStart));
    }

    public void callEnd() {
        callEnd = now();
        SkynetXYHttpTrace trace = getLastHttpTrace();
        if (trace != null) {
            trace.callEnd(callEnd);
        }
    }

    public void callFailed(IOException e) {
        // Stamps the end first so the failing attempt's trace also gets its call end, then stores
        // the exception, which makes hasError true.
        callEnd();
        errorThrowable(e);
    }

    public void dnsStart() {
        dnsStart = now();
        SkynetXYHttpTrace trace = getLastHttpTrace();
        if (trace != null) {
            trace.dnsStart(dnsStart);
        }
    }

    public void dnsEnd(List<InetAddress> addresses) {
        dnsEnd = now();
        SkynetXYHttpTrace trace = getLastHttpTrace();
        if (trace != null) {
            trace.dnsEnd(dnsEnd);
        }
    }

    public void connectStart() {
        connectStart = now();
        SkynetXYHttpTrace trace = getLastHttpTrace();
        if (trace != null) {
            trace.connectStart(connectStart);
        }
    }

    public void connectEnd() {
        connectEnd = now();
        SkynetXYHttpTrace trace = getLastHttpTrace();
        if (trace != null) {
            trace.connectEnd(connectEnd);
        }
    }

    public void connectFailed(InetAddress address, IOException e) {
        // Stamps only the tracker's connectEnd; the trace's connect end is left as it was. The
        // failed address still becomes remoteIp.
        connectEnd = now();
        peerInetAddress(address);
        errorThrowable(e);
    }

    public void secureConnectStart() {
        secureConnectStart = now();
    }

    public void secureConnectEnd() {
        secureConnectEnd = now();
    }

    public void requestHeaderStart() {
        requestHeaderStart = now();
        SkynetXYHttpTrace trace = getLastHttpTrace();
        if (trace != null) {
            // The trace keeps the first write of its attempt, while the tracker's field is
            // overwritten on every call.
            trace.requestStart(requestHeaderStart);
        }
    }

    public void requestHeaderEnd() {
        requestHeaderEnd = now();
    }

    public void requestBodyStart() {
        requestBodyStart = now();
    }

    public void requestBodyEnd() {
        requestBodyEnd = now();
    }

    public void requestFailed(IOException e) {
        // Unlike callFailed, this stores the error without stamping callEnd.
        errorThrowable(e);
    }

    public void responseHeadersStart() {
        responseHeadersStart = now();
        SkynetXYHttpTrace trace = getLastHttpTrace();
        if (trace != null) {
            trace.responseHeadersStart(responseHeadersStart);
        }
    }

    public void responseHeadersEnd() {
        responseHeadersEnd = now();
    }

    public void responseBodyStart() {
        responseBodyStart = now();
    }

    public void responseBodyEnd() {
        responseBodyEnd = now();
    }

    public void responseFail(IOException e) {
        errorThrowable(e);
    }

    // ---- values ----

    public void url(HttpUrl httpUrl) {
        // A null URL is ignored, so earlier url, host and trace values stay.
        if (httpUrl == null) {
            return;
        }
        url = httpUrl.toString();
        host = httpUrl.host();
        // For example, url(a.com) then url(b.com) leaves originalHost a.com and host b.com.
        if (originalHost.isEmpty()) {
            originalHost = host;
        }
        SkynetXYHttpTrace trace = getLastHttpTrace();
        if (trace != null) {
            trace.setUrl(url);
        }
    }

    public void method(String method) {
        this.method = method;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void requestFrom(String requestFrom) {
        this.requestFrom = requestFrom;
    }

    public void peerInetAddress(InetAddress address) {
        if (address != null) {
            // A null address keeps the previous remoteIp.
            remoteIp = address.getHostAddress();
        }
    }

    public void protocol(String protocol) {
        this.protocol = protocol;
    }

    public void statusCode(int statusCode) {
        this.statusCode = statusCode;
        // Goes only to the latest trace, so earlier attempts keep their own status codes.
        SkynetXYHttpTrace trace = getLastHttpTrace();
        if (trace != null) {
            trace.setStatusCode(statusCode);
        }
    }

    public void resultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void b3TraceId(String id) {
        b3TraceId = id;
    }

    public void xrayTraceId(String id) {
        xrayTraceId = id;
    }

    public void requestHeaders(String headers) {
        requestHeaders = headers;
    }

    public void responseHeaders(String headers) {
        responseHeaders = headers;
    }

    public void responseMime(String mime) {
        responseMime = mime;
    }

    public void tlsVersion(String version) {
        tlsVersion = version;
    }

    public void cipherSuite(String suite) {
        cipherSuite = suite;
    }

    public void requestHeaderByteCount(long count) {
        requestHeaderByteCount = count;
    }

    public void requestBodyByteCount(long count) {
        requestBodyByteCount = count;
    }

    public void responseHeaderByteCount(long count) {
        responseHeaderByteCount = count;
    }

    public void responseBodyByteCount(long count) {
        responseBodyByteCount = count;
    }

    /** The server's turnaround: from the request sent to the response headers read. */
    public void sendRequestToReadResponseHeadsEndDuration(long duration) {
        serverDuration = duration;
    }

    public void nginxDuration(long duration) {
        nginxDuration = duration;
    }

    public void errorCode(int code) {
        errorCode = code;
    }

    public void errorType(String type) {
        errorType = type;
    }

    public void errorThrowable(Throwable throwable) {
        // Leaves errorMessage untouched; the message is set separately through errorMessage(...).
        errorThrowable = throwable;
    }

    public void errorMessage(String message) {
        // A null message is stored here as null, while the trace's setter turns it into "".
        errorMessage = message;
        SkynetXYHttpTrace trace = getLastHttpTrace();
        if (trace != null) {
            trace.setErrorMessage(message);
        }
    }

    public void setFirstScreen(boolean firstScreen) {
        this.firstScreen = firstScreen;
    }

    public void setCancelByPriority(boolean cancelByPriority) {
        this.cancelByPriority = cancelByPriority;
    }

    public void setRequestTaskPriority(int requestTaskPriority) {
        this.requestTaskPriority = requestTaskPriority;
    }

    public void setExtralThreadPoolTaskNums(int extralThreadPoolTaskNums) {
        this.extralThreadPoolTaskNums = extralThreadPoolTaskNums;
    }

    public void setRetryReason(String retryReason) {
        this.retryReason = retryReason;
    }

    // ---- reads ----

    public SkynetXYHttpTrace getLastHttpTrace() {
        // Null until the first callStart; every forwarding method checks for this.
        return httpTraces.isEmpty() ? null : httpTraces.get(httpTraces.size() - 1);
    }

    public List<SkynetXYHttpTrace> getHttpTraces() {
        // Returns the list itself, so callers see traces added later.
        return httpTraces;
    }

    public boolean getFirstScreen() {
        return firstScreen;
    }

    public String getClient() {
        return client;
    }

    public String getOriginalHost() {
        return originalHost;
    }

    public String getHost() {
        return host;
    }

    public String getProtocol() {
        return protocol;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean hasError() {
        // A status code alone does not count; only a throwable or a nonzero errorCode does.
        return errorThrowable != null || errorCode != 0;
    }

    public String getRemoteIp() {
        return remoteIp;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getRequestHeaders() {
        return requestHeaders;
    }

    public String getResponseHeaders() {
        return responseHeaders;
    }

    public long getRequestCallStartTimestamp() {
        return callStart;
    }

    public long getRequestCallEndTimestamp() {
        return callEnd;
    }

    public String getRequestFrom() {
        return requestFrom;
    }

    public String getRequestId() {
        return requestId;
    }

    /** From the fetch being scheduled to the call starting on its thread. */
    public long getRxJavaScheduleDuration() {
        // Gives -1 when fetchStart() was never called, because fetchStart is still 0.
        return SkynetXYHttpTrace.duration(fetchStart, callStart);
    }

    public long getCallDuration() {
        return SkynetXYHttpTrace.duration(callStart, callEnd);
    }

    /** The call's duration, or null while the call has not ended. */
    public Long getCallDurationOrNull() {
        long duration = getCallDuration();
        // Only -1 becomes null; a call that ends in the same millisecond it starts gives 0.
        return duration < 0L ? null : duration;
    }

    /** From the call start to the first request byte being written (DNS and connect included). */
    public long getWaitConnectDurationDuration() {
        // After a retry, both ends belong to the latest attempt, because both fields are
        // overwritten.
        return SkynetXYHttpTrace.duration(callStart, requestHeaderStart);
    }

    /** Time spent waiting for a pooled session: none for a fresh OkHttp connection, as measured by the connect phase. */
    public long getSessionWaitTimeStamp() {
        // A connectStart of 0 means no connect event was recorded, so the time from call start to
        // first request write counts as waiting. For example, callStart 1000 and
        // requestHeaderStart 1030 give 30 with no connect, but 0 once connectStart is set.
        // connectStart is never cleared, so later attempts also give 0.
        return connectStart == 0L ? SkynetXYHttpTrace.duration(callStart, requestHeaderStart) : 0L;
    }

    public long getDnsDuration() {
        return SkynetXYHttpTrace.duration(dnsStart, dnsEnd);
    }

    public long getConnectHandshakeDuration() {
        return SkynetXYHttpTrace.duration(connectStart, connectEnd);
    }

    public long getTTFBDuration() {
        // Measures from the end of the body when one was written, otherwise from the end of the
        // headers. For example, with header end 1010, body end 1040 and response headers at 1100,
        // the result is 60; with no body it is 90. If neither end was set, the result is -1.
        long sent = requestBodyEnd > 0L ? requestBodyEnd : requestHeaderEnd;
        return SkynetXYHttpTrace.duration(sent, responseHeadersStart);
    }

    public int getExtralThreadPoolTaskNums() {
        return extralThreadPoolTaskNums;
    }

    public String connectStrategy() {
        return connectStrategy;
    }

    public int compositeConnectIpIndex() {
        return compositeConnectIpIndex;
    }

    public String getThreadName() {
        return threadName;
    }

    public boolean getCancelByPriority() {
        return cancelByPriority;
    }

    public long getSendBytesTotal() {
        // Unset counts are 0, so a missing body adds nothing to the sum.
        return requestHeaderByteCount + requestBodyByteCount;
    }

    public long getReceiveBytesTotal() {
        return responseHeaderByteCount + responseBodyByteCount;
    }

    public String getRequestStrategy() {
        return requestStrategy;
    }

    public boolean getByCellNetworkRoute() {
        return byCellNetworkRoute;
    }

    public String getRetryReason() {
        return retryReason;
    }
}
