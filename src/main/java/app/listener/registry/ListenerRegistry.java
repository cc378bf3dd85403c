/*
 * Holds one process-wide concurrent map from a string key to a set of ServerDegradeBean entries,
 * created during class initialization.
 */
package app.listener.registry;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ListenerRegistry {

    public static final ConcurrentHashMap<String, Set<ServerDegradeBean>> LISTENERS_BY_KEY;

    static {
        new CopyOnWriteArrayList<>();
        LISTENERS_BY_KEY = new ConcurrentHashMap<>();
        new AtomicBoolean(false);
    }
}
