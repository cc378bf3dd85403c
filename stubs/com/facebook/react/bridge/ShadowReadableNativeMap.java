package com.facebook.react.bridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.LinkedHashMap;

/**
 * Stands in for the C++ store of React Native's readable map: its keys, values and types come from the values that
 * ShadowWritableNativeMap keeps (numbers as doubles, nested maps and arrays as themselves); the map's own Java code
 * reads them as on a device. Listed in robolectric.properties.
 */
@Implements(ReadableNativeMap.class)
public class ShadowReadableNativeMap extends ShadowNativeMap {
    final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected String[] importKeys() {
        return values.keySet().toArray(new String[0]);
    }

    @Implementation
    protected Object[] importValues() {
        return values.values().toArray();
    }

    @Implementation
    protected Object[] importTypes() {
        Object[] types = new Object[values.size()];
        int i = 0;
        for (Object value : values.values()) {
            types[i++] = typeOf(value);
        }
        return types;
    }

    static ReadableType typeOf(Object value) {
        if (value == null) return ReadableType.Null;
        if (value instanceof Boolean) return ReadableType.Boolean;
        if (value instanceof Number) return ReadableType.Number;
        if (value instanceof String) return ReadableType.String;
        if (value instanceof ReadableMap) return ReadableType.Map;
        return ReadableType.Array;
    }
}
