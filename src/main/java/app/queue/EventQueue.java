package app.queue;

import app.tracking.ubt.PendingEvent;
import app.tracking.ubt.TrackEvent2;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * The tracker's send queues: TrackerBuilder.send adds built events to pending, TrackerState.send and
 * the hybrid bridge enqueue their PendingEvents.
 */
public final class EventQueue {
    public static final LinkedBlockingDeque<TrackEvent2> pending = new LinkedBlockingDeque<>();
    public static final LinkedBlockingDeque<PendingEvent> pendingEvents = new LinkedBlockingDeque<>();

    private EventQueue() {
    }

    public static void enqueue(PendingEvent event) {
        pendingEvents.add(event);
    }
}
