/*
 * Describes one form-encoded HTTP request. The constructor fixes a POST to a fixed collect
 * endpoint, with a JSON Accept header and a form Content-Type header. Callers then fill params,
 * and a worker thread later reads url, method, headers and getBody to send it. priority orders
 * events against each other through compareTo.
 */
package analytics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import logging.Logger;

public final class AnalyticsEvent implements Comparable<AnalyticsEvent> {
    /**
     * When non-null, getBody returns this array unchanged. getBody never assigns it, so without it
     * the body is rebuilt on every call.
     */
    public byte[] cachedBody = null;
    public final RequestHeaders headers;
    public final String method;
    public final OrderedMultiValueMap<String, String> params;
    /**
     * The constructor leaves this unset. compareTo unboxes it, so both events need a priority
     * before they are compared.
     */
    public Integer priority;
    public final String url;

    public final byte[] getBody() {
        byte[] bArr = this.cachedBody;
        if (bArr != null) {
            return bArr;
        }
        MultiValueMap<String, String> multiValueMap = this.params;
        StringBuilder sb = new StringBuilder();
        for (String str2 : multiValueMap.map.keySet()) {
            for (Object obj : (List) multiValueMap.map.get(str2)) {
                // Null values and values that are not CharSequence are skipped, so a key holding
                // only such values adds nothing to the body.
                if (!(obj == null || !(obj instanceof CharSequence))) {
                    sb.append("&");
                    try {
                        sb.append(URLEncoder.encode(str2, "UTF-8"));
                        sb.append("=");
                        sb.append(URLEncoder.encode(obj.toString(), "UTF-8"));
                    } catch (UnsupportedEncodingException unused) {
                        // The fallback writes the key and value unencoded, so reserved characters
                        // such as '&' or '=' reach the body raw.
                        Logger.e("Encoding UTF-8 format is not supported by the system");
                        sb.append(str2);
                        sb.append("=");
                        sb.append(obj.toString());
                    }
                }
            }
        }
        // Every pair is written with a leading '&', so dropping the first character turns a=[x,
        // y], b=[z] into a=x&a=y&b=z. An empty map yields an empty body, not null.
        if (sb.length() > 0) {
            sb.deleteCharAt(0);
        }
        try {
            String sb2 = sb.toString();
            if (Logger.enabled) {
                Logger.d("getBody:" + sb2);
            }
            return sb2.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final int compareTo(AnalyticsEvent analyticsEvent) {
        AnalyticsEvent analyticsEvent2 = analyticsEvent;
        Priority2 priority2 = Priority2.LOW;
        // Sorts ascending by priority: priority 1 compared with 3 gives -2, so the lower number
        // sorts first.
        return this.priority.intValue() - analyticsEvent2.priority.intValue();
    }

    public enum Priority2 {
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE;

        public static Priority2[] all() {
            return new Priority2[]{LOW, NORMAL, HIGH, IMMEDIATE};
        }
    }

    public AnalyticsEvent() {
        method = "POST";
        url = "https://api-analytics.example/api/analytics/collect";
        headers = new RequestHeaders();
        // replace drops any earlier value, so each of these headers holds exactly one value.
        headers.replace("Accept", "application/json");
        headers.replace("Content-Type", "application/x-www-form-urlencoded");
        params = new OrderedMultiValueMap<>();
    }
}
