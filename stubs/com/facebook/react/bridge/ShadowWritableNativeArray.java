package com.facebook.react.bridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the C++ side of React Native's writable array: pushes keep the item in the array's shadow (numbers
 * as doubles, nested maps and arrays as themselves). Listed in robolectric.properties.
 */
@Implements(WritableNativeArray.class)
public class ShadowWritableNativeArray extends ShadowReadableNativeArray {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void pushNull() {
        items.add(null);
    }

    @Implementation
    protected void pushBoolean(boolean value) {
        items.add(value);
    }

    @Implementation
    protected void pushDouble(double value) {
        items.add(value);
    }

    @Implementation
    protected void pushInt(int value) {
        items.add((double) value);
    }

    @Implementation
    protected void pushString(String value) {
        items.add(value);
    }

    @Implementation
    protected void pushNativeArray(ReadableNativeArray value) {
        items.add(value);
    }

    @Implementation
    protected void pushNativeMap(ReadableNativeMap value) {
        items.add(value);
    }
}
