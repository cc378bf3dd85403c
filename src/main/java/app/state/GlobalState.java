/*
 * Shared -1 id sentinel under two names, plus a shared mutable key set.
 */
package app.state;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class GlobalState {
    public static final Long INVALID_ID;

    static {
        new AtomicBoolean(false);
        INVALID_ID = -1L;
    }

    /**
     * This works because the static block above runs first; static initializers run in textual
     * order.
     */
    public static final Long DEFAULT_ID = INVALID_ID;
    public static final Set<Object> keys = new HashSet();

    static {
        new AtomicBoolean(false);
    }
}
