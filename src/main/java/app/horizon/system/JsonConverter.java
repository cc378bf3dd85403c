/*
 * Converts Gson trees into plain Kotlin collections: arrays become lists, objects become
 * insertion-ordered maps, primitives become Boolean, Long, Double or String, and JSON null becomes
 * null. toList and toMap call each other for nested values and return read-only copies.
 */
package app.horizon.system;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


public final class JsonConverter {
    public static final List<?> toList(JsonArray array) {
        List list = new ArrayList<>();

        // Order is kept; JsonNull and any other element type become a null entry.
        for (JsonElement element : array) {
            if (element instanceof JsonPrimitive) {
                list.add(toPrimitive((JsonPrimitive) element));
            } else if (element instanceof JsonObject) {
                list.add(toMap((JsonObject) element));
            } else if (element instanceof JsonArray) {
                list.add(toList((JsonArray) element));
            } else {
                list.add(null);
            }
        }

        // Kotlin toList makes a read-only copy, and an empty array gives an empty list.
        return kotlin.collections.CollectionsKt.toList(list);
    }

    public static final Map<String, ?> toMap(JsonObject obj) {
        // The LinkedHashMap keeps JSON key order, and Kotlin toMap keeps it too.
        Map map = new LinkedHashMap<>();

        for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
            String key = entry.getKey();
            JsonElement element = entry.getValue();
            if (element instanceof JsonPrimitive) {
                map.put(key, toPrimitive((JsonPrimitive) element));
            } else if (element instanceof JsonObject) {
                map.put(key, toMap((JsonObject) element));
            } else if (element instanceof JsonArray) {
                map.put(key, toList((JsonArray) element));
            } else {
                map.put(key, null);
            }
        }

        return kotlin.collections.MapsKt.toMap(map);
    }

    public static final Object toPrimitive(JsonPrimitive value) {
        Object result;
        if (value.isBoolean()) {
            result = value.getAsBoolean();
        } else if (value.isNumber()) {
            // Numbers are parsed from their text: 42 gives Long 42, 4.5 fails the long parse and
            // gives Double 4.5, and 1e999 gives Double infinity.
            result = value.getAsString();
            // Prefer a long; fall back to a double, then to the raw string.
            try {
                result = Long.parseLong((String) result);
            } catch (NumberFormatException ignored) {
                try {
                    result = Double.parseDouble((String) result);
                } catch (NumberFormatException ignored2) {

                }
            }
        } else if (value.isString()) {
            result = value.getAsString();
        } else {
            // Any other primitive kind is read as a string too.
            result = value.getAsString();
        }

        return result;
    }
}
