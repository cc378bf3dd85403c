// Stand-in for SolarEngine's bundled FastKV key-value cache (com.reyun.solar.engine, not served).
// The stand-in SDK keeps its values in memory, so the cache's flush task has no file to write.
package com.reyun.solar.engine.utils.cache;

public final class FastKV {
    /** The cache's flush task for [kv]: nothing is held on disk. */
    public static void e(FastKV kv) {
    }

    /** The cache's other flush task for [kv]: nothing is held on disk. */
    public static void d(FastKV kv) {
    }
}
