package com.facebook.react.bridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for React Native's native map base (its C++ side, libreactnativejni, which the host can't load): the
 * class starts without loading the native library. With ShadowReadableNativeMap and ShadowWritableNativeMap, the
 * maps that modules hand to JS keep their values in Java. Listed in robolectric.properties.
 */
@Implements(NativeMap.class)
public class ShadowNativeMap {
    @Implementation
    protected static void __staticInitializer__() {
    }
}
