package app.monitor;

import java.util.ArrayList;
import java.util.List;

/**
 * The listeners told of every trim. Callers copy the list while holding lock and call the copies
 * outside it.
 */
public final class TriggerDispatcher {
    public static final Object lock = new Object();
    public static final List<TriggerListener> listeners = new ArrayList<>();

    private TriggerDispatcher() {
    }
}
