package app.track;

import java.util.ArrayList;
import java.util.List;

/**
 * The listeners that TrackHelper tells of each exposure, show and click event it dispatches.
 * Dispatch holds lock while it walks listeners, so add and remove under the same lock.
 */
public final class ListenerRegistry {
    public static final Object lock = new Object();

    public static final List<TrackListener> listeners = new ArrayList<>();

    private ListenerRegistry() {
    }
}
