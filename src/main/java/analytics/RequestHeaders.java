/*
 * A header map whose keys are sorted by plain String comparison, so "Content-Type" and
 * "content-type" stay separate. It can flatten values into one string per key for a connection, or
 * render every header as a JSON object of arrays for logging.
 */
package analytics;

import android.text.TextUtils;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;

public final class RequestHeaders extends TreeMultiValueMap<String, String> {
    static {
        TimeZone.getTimeZone("GMT");
    }

    public RequestHeaders() {
        super(new Comparator<String>() {
            @Override
            public final int compare(String str, String str2) {
                return str.compareTo(str2);
            }
        });
    }

    /**
     * Joins each key's values with "; ", so Accept [a, b] becomes "a; b". The LinkedHashMap keeps
     * the sorted key order.
     */
    public final Map<String, String> toJoinedMap() {
        Map<String, String> linkedHashMap = new LinkedHashMap();
        for (Map.Entry entry : this.map.entrySet()) {
            linkedHashMap.put((String) entry.getKey(), TextUtils.join("; ", (Iterable) entry.getValue()));
        }
        return linkedHashMap;
    }

    @Override
    public final String toString() {
        // Each key maps to a JSON array of its values. A key that fails to put is logged and left
        // out, and the rest of the string is still built.
        JSONObject jSONObject = new JSONObject();
        for (Map.Entry entry : this.map.entrySet()) {
            String str = (String) entry.getKey();
            List list = (List) entry.getValue();
            JSONArray jSONArray = new JSONArray(list);
            try {
                jSONObject.put(str, jSONArray);
            } catch (JSONException e) {
                Logger.d(e.getMessage());
            }
        }
        return jSONObject.toString();
    }
}
