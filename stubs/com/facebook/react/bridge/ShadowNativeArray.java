package com.facebook.react.bridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for React Native's native array base (its C++ side, libreactnativejni, which the host can't load): the
 * class starts without loading the native library. Listed in robolectric.properties.
 */
@Implements(NativeArray.class)
public class ShadowNativeArray {
    @Implementation
    protected static void __staticInitializer__() {
    }
}
