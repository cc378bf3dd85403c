package app.events2;

import dc0.h_2;

public interface EventSource {
    /**
     * Implemented through BaseEventSource, which adds nothing of its own.
     */
    dc0.d_2 createSession(EventContext eventContext, h_2.a_2 playbackCheckpoint);
}
