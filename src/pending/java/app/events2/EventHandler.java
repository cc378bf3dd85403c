package app.events2;

import dc0.n;

/**
 * BaseEventHandler gives empty defaults for onClose, onEvent and onText.
 */
public interface EventHandler {
    boolean accepts(gc0.a_2 request);

    dc0.b_2 createResult(EventContext eventContext);

    gc0.a_2 getRequest();

    boolean isCancelled();

    boolean isPaused();

    void onClose();

    void onEvent(n event);

    void onText(CharSequence charSequence);
}
