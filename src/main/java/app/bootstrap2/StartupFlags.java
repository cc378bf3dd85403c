/*
 * Holds one static AtomicBoolean, false until some caller changes it.
 */
package app.bootstrap2;

import java.util.concurrent.atomic.AtomicBoolean;

public final class StartupFlags {
    public static final AtomicBoolean started = new AtomicBoolean(false);
}
