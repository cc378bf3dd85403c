/*
 * Converts Gson trees into plain Java values: arrays become lists, objects become maps, and
 * primitives become Boolean, Long, Double or String. toList and toMap recurse into each other for
 * nested elements, while toValue handles the leaves. A JSON null becomes a Java null entry.
 */
package render;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class JsonUtils {

    public static final List<?> toList(JsonArray array) {
        List<Object> list = new ArrayList<>();
        for (JsonElement element : array) {
            if (element instanceof JsonPrimitive) {
                list.add(toValue((JsonPrimitive) element));
            } else if (element instanceof JsonObject) {
                list.add(toMap((JsonObject) element));
            } else if (element instanceof JsonArray) {
                list.add(toList((JsonArray) element));
            } else {
                // Only JsonNull reaches this branch, since the other JsonElement kinds are tested
                // above. Adding null keeps list positions aligned with the array.
                list.add(null);
            }
        }
        // Returns a separate copy made by Kotlin's toList rather than the working ArrayList.
        return kotlin.collections.CollectionsKt.toList(list);
    }

    public static final Map<String, ?> toMap(JsonObject object) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            String key = entry.getKey();
            JsonElement element = entry.getValue();
            if (element instanceof JsonPrimitive) {
                map.put(key, toValue((JsonPrimitive) element));
            } else if (element instanceof JsonObject) {
                map.put(key, toMap((JsonObject) element));
            } else if (element instanceof JsonArray) {
                map.put(key, toList((JsonArray) element));
            } else {
                map.put(key, null);
            }
        }
        // Kotlin's toMap copies the entries in the LinkedHashMap's insertion order, so keys come
        // out in the JSON object's iteration order.
        return kotlin.collections.MapsKt.toMap(map);
    }

    public static final Object toValue(JsonPrimitive primitive) {
        Object element;
        if (primitive.isBoolean()) {
            element = primitive.getAsBoolean();
        } else if (primitive.isNumber()) {
            String num = primitive.getAsString();

            // 无法解析为数字时保留原始字符串
            element = num;
            // Numbers try Long first, then Double: "42" gives Long 42, "1.5" gives Double 1.5, and
            // "99999999999999999999" overflows Long and becomes Double 1.0E20.
            try {
                element = Long.parseLong(num);
            } catch (NumberFormatException e) {
                try {
                    element = Double.parseDouble(num);
                } catch (NumberFormatException e2) {
                }
            }
        } else if (primitive.isString()) {
            element = primitive.getAsString();
        } else {
            element = primitive.getAsString();
        }
        return element;
    }

}
