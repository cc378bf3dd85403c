package app.executor2;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Set enabled before SkynetExecutors is first loaded, or it has no effect.
 */
public final class SkynetFlags {

    /**
     * Read when SkynetExecutors is loaded: if true, the Skynet executor starts with a core size of 0 instead of 8.
     */
    public static final AtomicBoolean enabled = new AtomicBoolean(false);
}
