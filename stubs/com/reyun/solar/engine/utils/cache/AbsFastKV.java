// Stand-in for the base of SolarEngine's bundled FastKV caches (com.reyun.solar.engine, not
// served): a SharedPreferences whose change listeners are told of each changed key.
package com.reyun.solar.engine.utils.cache;

import android.content.SharedPreferences;

public abstract class AbsFastKV implements SharedPreferences {
    /** The cache's notify task: tells [listener] that [key] of [kv] changed. */
    public static void c(AbsFastKV kv, SharedPreferences.OnSharedPreferenceChangeListener listener, String key) {
        listener.onSharedPreferenceChanged(kv, key);
    }

    /** The cache's change task for [key] of [kv]: the stand-in caches keep no listeners of their own, so there is no one to tell. */
    public static void b(AbsFastKV kv, String key) {
    }
}
