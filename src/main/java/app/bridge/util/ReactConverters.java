/*
 * Turns plain Java values into React Native writable arrays and maps so they can cross the bridge.
 * The list, object-array and map converters recurse into one another for nested Map, Object[] and
 * ArrayList values. Values that are already writable pass through as they are, and Boolean,
 * Integer, Double, Long and String map to the matching typed push or put. The NativeResult
 * overload packs a result into a HashMap and reuses the map converter.
 */
package app.bridge.util;

import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import app.horizon.result.NativeResult;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ReactConverters {
    /**
     * Walks the list in order, so the array keeps its element order and size; each element lands
     * in exactly one branch of the if-chain.
     */
    public static WritableNativeArray toWritableArray(ArrayList list) {
        WritableNativeArray array = new WritableNativeArray();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            // Only ArrayList is matched as a list, so other List types such as LinkedList fall
            // through to the null branch.
            if (next instanceof Map) {
                array.pushMap(toWritableMap((Map) next));
            } else if (next instanceof Object[]) {
                array.pushArray(toWritableArrayFromObjects((Object[]) next));
            } else if (next instanceof ArrayList) {
                array.pushArray(toWritableArray((ArrayList) next));
            } else if (next instanceof WritableMap) {
                array.pushMap((WritableMap) next);
            } else if (next instanceof WritableArray) {
                array.pushArray((WritableArray) next);
            } else if (next instanceof Boolean) {
                array.pushBoolean(((Boolean) next).booleanValue());
            } else if (next instanceof Integer) {
                array.pushInt(((Number) next).intValue());
            } else if (next instanceof Double) {
                array.pushDouble(((Number) next).doubleValue());
            } else if (next instanceof Long) {
                array.pushDouble(((Long) next).longValue());
            } else if (next instanceof String) {
                array.pushString((String) next);
            } else {
                array.pushNull();
            }
        }
        return array;
    }
    /**
     * Same branch order and rules as the ArrayList converter, applied to an array; an empty array
     * gives an empty writable array.
     */
    public static WritableNativeArray toWritableArrayFromObjects(Object[] objects) {
        WritableNativeArray array = new WritableNativeArray();
        for (Object element : objects) {
            if (element instanceof Map) {
                array.pushMap(toWritableMap((Map) element));
            } else if (element instanceof Object[]) {
                array.pushArray(toWritableArrayFromObjects((Object[]) element));
            } else if (element instanceof ArrayList) {
                array.pushArray(toWritableArray((ArrayList) element));
            } else if (element instanceof WritableMap) {
                array.pushMap((WritableMap) element);
            } else if (element instanceof WritableArray) {
                array.pushArray((WritableArray) element);
            } else if (element instanceof Boolean) {
                array.pushBoolean(((Boolean) element).booleanValue());
            } else if (element instanceof Integer) {
                array.pushInt(((Number) element).intValue());
            } else if (element instanceof Double) {
                array.pushDouble(((Number) element).doubleValue());
            } else if (element instanceof Long) {
                array.pushDouble(((Long) element).longValue());
            } else if (element instanceof String) {
                array.pushString((String) element);
            } else {
                array.pushNull();
            }
        }
        return array;
    }
    /**
     * Iterates the entry set in the map's own order; a nested Map, Object[] or ArrayList value is
     * converted recursively.
     */
    public static WritableNativeMap toWritableMap(Map map) {
        WritableNativeMap writableNativeMap = new WritableNativeMap();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Map) {
                // Keys go through String.valueOf, so a null key becomes "null" and the Integer 1
                // becomes "1"; two keys that render alike write the same slot, and the later entry
                // in iteration order wins.
                writableNativeMap.putMap(String.valueOf(entry.getKey()), toWritableMap((Map) entry.getValue()));
            } else if (value instanceof Object[]) {
                writableNativeMap.putArray(String.valueOf(entry.getKey()), toWritableArrayFromObjects((Object[]) entry.getValue()));
            } else if (value instanceof ArrayList) {
                writableNativeMap.putArray(String.valueOf(entry.getKey()), toWritableArray((ArrayList) entry.getValue()));
            } else if (value instanceof WritableMap) {
                writableNativeMap.putMap(String.valueOf(entry.getKey()), (WritableMap) entry.getValue());
            } else if (value instanceof WritableArray) {
                writableNativeMap.putArray(String.valueOf(entry.getKey()), (WritableArray) entry.getValue());
            } else if (value instanceof Boolean) {
                writableNativeMap.putBoolean(String.valueOf(entry.getKey()), ((Boolean) entry.getValue()).booleanValue());
            } else if (value instanceof Integer) {
                writableNativeMap.putInt(String.valueOf(entry.getKey()), ((Integer) entry.getValue()).intValue());
            } else if (value instanceof Double) {
                writableNativeMap.putDouble(String.valueOf(entry.getKey()), ((Double) entry.getValue()).doubleValue());
            } else if (value instanceof Long) {
                // As in the array converters, a Long is stored as a double.
                writableNativeMap.putDouble(String.valueOf(entry.getKey()), ((Long) entry.getValue()).longValue());
            } else if (value instanceof String) {
                writableNativeMap.putString(String.valueOf(entry.getKey()), (String) entry.getValue());
            } else {
                // Null values are written as explicit null keys, not skipped.
                writableNativeMap.putNull(String.valueOf(entry.getKey()));
            }
        }
        return writableNativeMap;
    }

    /**
     * A bridge result as the map a promise resolves with, under the keys the bridges' own maps use:
     * "result" (the code), "value" (the data) and "message". JSONObject data becomes a nested map.
     */
    public static WritableNativeMap toWritableMap(NativeResult result) {
        HashMap<String, Object> map = new HashMap<>();
        // The code and message are typed by the generic converter, so an Integer code becomes an
        // int and a null message a null entry.
        map.put("result", result.code);
        map.put("value", result.data instanceof JSONObject ? JsonConverter.toWritableMap((JSONObject) result.data) : result.data);
        map.put("message", result.message);
        return toWritableMap(map);
    }
}
