// Stand-in for SolarEngine's SharedPreferenceManager (com.reyun.solar.engine.utils, not served):
// the SDK's string store; like the FastKV stand-in it keeps its values in memory.
package com.reyun.solar.engine.utils;

import java.util.HashMap;
import java.util.Map;

public final class SharedPreferenceManager {
    private static final SharedPreferenceManager INSTANCE = new SharedPreferenceManager();

    private final Map<String, String> values = new HashMap<>();

    public static SharedPreferenceManager getInstance() {
        return INSTANCE;
    }

    public synchronized String getString(String key, String defaultValue) {
        String value = values.get(key);
        return value != null ? value : defaultValue;
    }

    public synchronized void putString(String key, String value) {
        values.put(key, value);
    }

    /** The store's write-back task for [manager]: the values are in memory, nothing is written. */
    public static void c(SharedPreferenceManager manager) {
    }
}
