/*
 * Turns a map of loosely typed parameters into one tracking event and hands it to the shared
 * tracker. reportEvent fills the builder's page and event fields, then writes each entry according
 * to its runtime type. putNumber chooses between long and double for values that may carry
 * fractions. withReportTime adds a send timestamp only when the caller gave none.
 */
package app.sharekey;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;
import app.zalnoren.proto.EventType;

public final class AnalyticsReporter {

    // Whole numbers within the long range are sent as longs, everything else as doubles.
    public static void putNumber(TrackEvent2.EventBuilder builder, String key, double numericValue) {
        // The bounds are the long range written as doubles; for example 3.0 goes out as long 3,
        // while 3.5, NaN or 1e19 stay doubles.
        if (Double.isNaN(numericValue) || Double.isInfinite(numericValue) || numericValue < -9.223372036854776E18d || numericValue > 9.223372036854776E18d || numericValue % 1.0d != 0.0d) {
            builder.putDouble(key, numericValue);
        } else {
            builder.putLong((long) numericValue, key);
        }
    }

    public static void reportEvent(int pageId, String pageKey, EventType eventType, Map params) {
        TrackEvent2.EventBuilder builder = new TrackEvent2.EventBuilder();
        builder.eventId = pageId;
        builder.pageInstance = "sigma_route_share";
        builder.pageKey = pageKey;
        builder.eventType = eventType;
        // Keys must be Strings; entries whose key is blank are skipped without error.
        for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            if (!kotlin.text.StringsKt.isBlank(key)) {
                if (value instanceof Integer) {
                    builder.putInt(((Number) value).intValue(), key);
                } else if (value instanceof Long) {
                    builder.putLong(((Number) value).longValue(), key);
                } else if (value instanceof Float) {
                    // Floats are widened to double, so a whole float such as 2.0f is sent as long
                    // 2.
                    putNumber(builder, key, ((Number) value).floatValue());
                    kotlin.Unit unit = kotlin.Unit.INSTANCE;
                } else if (value instanceof Double) {
                    putNumber(builder, key, ((Number) value).doubleValue());
                    kotlin.Unit unit = kotlin.Unit.INSTANCE;
                } else if (value instanceof Boolean) {
                    builder.putBoolean(key, (Boolean) value);
                } else if (value instanceof String) {
                    builder.putString(key, (String) value);
                } else if (value instanceof Number) {
                    putNumber(builder, key, ((Number) value).doubleValue());
                    kotlin.Unit unit = kotlin.Unit.INSTANCE;
                } else {
                    // Any other value is sent as its toString text, and a null value as empty
                    // text, so each non-blank key yields a field.
                    String value2 = value != null ? value.toString() : null;
                    if (value2 == null) {
                        value2 = "";
                    }
                    builder.putString(key, value2);
                }
            }
        }
        TrackerFactory.getTracker().track(builder);
    }

    public static Map withReportTime(Map map) {
        // An existing report_time is kept and the same map instance is returned; otherwise an
        // insertion-ordered copy gets the current wall-clock milliseconds, and the caller's map is
        // left as it was.
        if (map.containsKey("report_time")) {
            return map;
        }
        LinkedHashMap result = new LinkedHashMap<>(map.size() + 1);
        result.putAll(map);
        result.put("report_time", System.currentTimeMillis());
        return result;
    }
}
