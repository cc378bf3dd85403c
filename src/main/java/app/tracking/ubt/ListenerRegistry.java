/*
 * Holds the shared static BeforeSendListener list that TrackerBuilder.send walks before queueing.
 */
package app.tracking.ubt;

import java.util.ArrayList;
import java.util.List;

public final class ListenerRegistry {

    public static final List<BeforeSendListener> listeners = new ArrayList<>();

}
