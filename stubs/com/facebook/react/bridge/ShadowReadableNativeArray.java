package com.facebook.react.bridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

/**
 * Stands in for the C++ store of React Native's readable array: its items and their types come from what
 * ShadowWritableNativeArray keeps. Listed in robolectric.properties.
 */
@Implements(ReadableNativeArray.class)
public class ShadowReadableNativeArray extends ShadowNativeArray {
    final ArrayList<Object> items = new ArrayList<>();

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected Object[] importArray() {
        return items.toArray();
    }

    @Implementation
    protected Object[] importTypeArray() {
        Object[] types = new Object[items.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = ShadowReadableNativeMap.typeOf(items.get(i));
        }
        return types;
    }
}
