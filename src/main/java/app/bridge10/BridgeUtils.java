/*
 * Bridge helpers with no shared state. checkPermissionCallback answers a permission query through
 * a callback with a result/value JSON object. buildUrl turns either an absolute URL or a bare path
 * into an OkHttp URL builder. toJsonObject converts a map of mixed values into a Gson JsonObject,
 * recursing into nested maps.
 */
package app.bridge10;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.lorvodex.rn.bridge.react.XhsOldRnV2BridgeProxy.CheckAppPermissionCallback;

import kotlin.Unit;

import kotlin.text.StringsKt;
import numeric.StringUtils;

import app.permission2.PermissionUtils;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.HttpUrl;

public final class BridgeUtils {

    /**
     * The callback is invoked once on every path that returns normally. A result of -1 marks bad
     * input, and 0 marks a completed check whose outcome is in value.
     */
    public static final void checkPermissionCallback(Activity activity, String data, CheckAppPermissionCallback callback) {
        JsonObject obj = new JsonObject();
        if (data == null) {
            obj.addProperty("result", Integer.valueOf(-1));
            obj.addProperty("value", "data is null");
            callback.invoke(obj);
        } else {
            // Both outcomes use result 0, so callers must read value (granted or denied) to learn
            // the answer.
            if (PermissionUtils.INSTANCE.isPermissionGranted(activity, data)) {
                obj.addProperty("result", 0);
                obj.addProperty("value", "granted");
            } else {
                obj.addProperty("result", 0);
                obj.addProperty("value", "denied");
            }
            callback.invoke(obj);
        }
    }

    public static final HttpUrl.Builder buildUrl(String str) {
        HttpUrl.Builder builder;
        if (StringsKt.startsWith(str, "http", false)) {
            builder = HttpUrl.parse(str).newBuilder();
        } else {
            // Any other input is treated as an already-encoded path on the app's fixed https host.
            // OkHttp requires that path to start with '/', so "/a/b" yields path /a/b on that
            // host.
            builder = new HttpUrl.Builder();
            builder.scheme("https");
            builder.host("www.app.example");
            builder.encodedPath(str);
        }
        return builder;
    }

    /**
     * Values are checked in order: null becomes JsonNull, nested maps recurse, and strings, boxed
     * numbers, booleans and characters become primitives. JsonElements are inserted as they are,
     * and anything else is stored as its toString text, so a List becomes a string rather than a
     * JSON array. For example, {a=1, b={c=null}} gives {"a":1,"b":{"c":null}}.
     */
    public static final JsonObject toJsonObject(Map<String, ? extends Object> map) {
        JsonObject jsonObject = new JsonObject();
        ArrayList arrayList = new ArrayList(map.size());
        for (Map.Entry<String, ? extends Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                jsonObject.add(entry.getKey(), JsonNull.INSTANCE);
            } else if (value instanceof Map) {
                jsonObject.add(entry.getKey(), toJsonObject((Map) value));
            } else if (value instanceof String) {
                String key = entry.getKey();
                String str = (String) value;
                jsonObject.addProperty(key, str);
            } else if (value instanceof Integer) {
                jsonObject.addProperty(entry.getKey(), (Integer) value);
            } else if (value instanceof Short) {
                jsonObject.addProperty(entry.getKey(), (Short) value);
            } else if (value instanceof Integer) {
                jsonObject.addProperty(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                jsonObject.addProperty(entry.getKey(), (Long) value);
            } else if (value instanceof Byte) {
                jsonObject.addProperty(entry.getKey(), (Byte) value);
            } else if (value instanceof Float) {
                jsonObject.addProperty(entry.getKey(), (Float) value);
            } else if (value instanceof Double) {
                jsonObject.addProperty(entry.getKey(), (Double) value);
            } else if (value instanceof Boolean) {
                jsonObject.addProperty(entry.getKey(), (Boolean) value);
            } else if (value instanceof Character) {
                jsonObject.addProperty(entry.getKey(), (Character) value);
            } else if (value instanceof JsonElement) {
                jsonObject.add(entry.getKey(), (JsonElement) value);
            } else {
                jsonObject.addProperty(entry.getKey(), value.toString());
            }
            arrayList.add(Unit.INSTANCE);
        }
        return jsonObject;
    }
}
