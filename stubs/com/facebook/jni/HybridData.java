package com.facebook.jni;

/**
 * Stands in for fbjni's HybridData (the Java holder of a C++ peer; fbjni isn't in the build and its native library
 * can't load on the host): React Native's native maps and arrays type their peer with it. The stand-in holds no
 * peer, so it is never valid and resetting it frees nothing.
 */
public class HybridData {
    public synchronized void resetNative() {
    }

    public boolean isValid() {
        return false;
    }
}
