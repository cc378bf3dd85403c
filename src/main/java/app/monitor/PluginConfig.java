package app.monitor;

import java.util.ArrayList;
import java.util.List;

/**
 * The listeners told after every memory sample. Callers copy the list while holding lock and call
 * the copies outside it.
 */
public final class PluginConfig {
    public static final Object lock = new Object();
    public static final List<MemorySampleListener> listeners = new ArrayList<>();

    private PluginConfig() {
    }
}
