// Stand-in for SolarEngine's bundled multi-process FastKV cache (com.reyun.solar.engine, not
// served). Like the FastKV stand-in, the values stay in memory, so there is no file to write.
package com.reyun.solar.engine.utils.cache;

public final class MultiProcessFastKV {
    /** The cache's flush task for [kv]: nothing is held on disk. */
    public static void e(MultiProcessFastKV kv) {
    }
}
