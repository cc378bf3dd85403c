/*
 * Renders a network request tracker as text for logging. toString wraps quoted key-value pairs,
 * taken from the inherited getters, in braces. It ends with an httpTrace array built from each
 * trace's own toString, in list order.
 */
package net.lorrivex;

import com.lorvodex.skynet.metrics.SkynetXYHttpTrace;
import com.lorvodex.skynet.tracker.SkynetXhsNetOkhttpTracker;

public final class HttpTraceJson extends SkynetXhsNetOkhttpTracker {
    //http文本
    @Override
    public final String toString() {
        StringBuffer log = new StringBuffer();
        log.append("{");
        // Every value, numbers and booleans included, is written inside quotes, so a status of 200
        // appears as "200".
        log.append("\"client\":\"" + getClient() + "\",");
        log.append("\"originalHost\":\"" + getOriginalHost() + "\",");
        // Some keys differ from their getters: finalHost reads getHost, ServerCode reads
        // getResultCode, cronetSessionWaitDuration reads getSessionWaitTimeStamp and
        // connectDuration reads getConnectHandshakeDuration.
        log.append("\"finalHost\":\"" + getHost() + "\",");
        log.append("\"protocol\":\"" + getProtocol() + "\",");
        log.append("\"httpcode\":\"" + getStatusCode() + "\",");
        // success is the negation of hasError, so a call with an error prints "false".
        log.append("\"success\":\"" + !hasError() + "\",");
        log.append("\"remoteip\":\"" + getRemoteIp() + "\",");
        log.append("\"errorCode\":\"" + getErrorCode() + "\",");
        log.append("\"ServerCode\":\"" + getResultCode() + "\",");
        log.append("\"requestCallStartTimestamp\":\"" + getRequestCallStartTimestamp() + "\",");
        log.append("\"requestCallEndTimestamp\":\"" + getRequestCallEndTimestamp() + "\",");
        log.append("\"requestFrom\":\"" + getRequestFrom() + "\",");
        log.append("\"requestId\":\"" + getRequestId() + "\",");
        // Durations are printed exactly as the getters return them, with no unit conversion.
        log.append("\"RxjavaDuration\":\"" + getRxJavaScheduleDuration() + "\",");
        log.append("\"callDuration\":\"" + getCallDuration() + "\",");
        log.append("\"waitConnectDuration\":\"" + getWaitConnectDurationDuration() + "\",");
        log.append("\"cronetSessionWaitDuration\":\"" + getSessionWaitTimeStamp() + "\",");
        log.append("\"dnsDuration\":\"" + getDnsDuration() + "\",");
        log.append("\"connectDuration\":\"" + getConnectHandshakeDuration() + "\"");
        log.append("\"ttfbDuration\":\"" + getTTFBDuration() + "\"");
        log.append("\"extralThreadPoolTaskNum\":\"" + getExtralThreadPoolTaskNums() + "\"");
        log.append("\"connectStrategy\":\"" + connectStrategy() + "\"");
        log.append("\"compositeConnectIpIndex\":\"" + compositeConnectIpIndex() + "\"");
        log.append("\"threadName\":\"" + getThreadName() + "\"");
        log.append("\"cancelByPriority\":\"" + getCancelByPriority() + "\"");
        log.append("\"sendBytesTotal\":\"" + getSendBytesTotal() + "\"");
        log.append("\"receiveBytesTotal\":\"" + getReceiveBytesTotal() + "\"");
        log.append("\"requestStrategy\":\"" + getRequestStrategy() + "\"");
        log.append("\"byCellNetworkRoute\":\"" + getByCellNetworkRoute() + "\"");
        log.append("\"retryReason\":\"" + getRetryReason() + "\"");
        log.append("\"httpTrace\": [");
        // With no traces the array prints as [].
        for (SkynetXYHttpTrace trace : getHttpTraces()) {
            log.append(trace.toString());
        }
        log.append("]");
        log.append("}");
        return log.toString();
    }
}
