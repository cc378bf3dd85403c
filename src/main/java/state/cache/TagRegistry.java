/*
 * Holds a static, process-wide mutable list of tag strings, created empty when the class is first
 * loaded.
 */
package state.cache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TagRegistry {
    public static final List<String> tags;

    static {
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        tags = new ArrayList<>();
    }
}
