/*
 * Holds a singleton plus a static TrackEventListener list. Because the list is static, every
 * caller and the singleton share one list.
 */
package app.tracking.ubt;

import app.tracking.event.TrackEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of tracker handlers.
 */
public final class TrackerRegistry {

    /**
     * The singleton.
     */
    public static final TrackerRegistry INSTANCE = new TrackerRegistry();

    public static final List<TrackEventListener> handlers = new ArrayList<>();

}
