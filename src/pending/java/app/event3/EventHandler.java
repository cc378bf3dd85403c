package app.event3;

import app.model.Event;

/**
 * Handles one Event per call.
 */
public interface EventHandler {
    void handle(Event event);
}
