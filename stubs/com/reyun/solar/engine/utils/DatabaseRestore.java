// Stand-in for SolarEngine's event-database restore task (com.reyun.solar.engine, not served).
// The stand-in SDK keeps no database, so there is nothing to restore.
package com.reyun.solar.engine.utils;

public final class DatabaseRestore {
    /** The SDK's restore task for [restore]: there is no stored database to read back. */
    public static void a(DatabaseRestore restore) {
    }
}
