package app.events2;

import dc0.n;

/**
 * accepts and isPaused share one test, so a handler that accepts requests is also always reported
 * as paused.
 */
public abstract class BaseEventHandler implements EventHandler {
    @Override // app.events2.EventHandler
    public boolean accepts(gc0.a_2 request) {
        // The request argument is never read; the answer depends only on whether this object is
        // also a dc0.c_2.
        return this instanceof dc0.c_2;
    }

    @Override // app.events2.EventHandler
    public boolean isCancelled() {
        return this instanceof cc0.a_2;
    }

    @Override // app.events2.EventHandler
    public boolean isPaused() {
        return this instanceof dc0.c_2;
    }

    @Override // app.events2.EventHandler
    public void onClose() {
    }

    @Override // app.events2.EventHandler
    public void onEvent(n event) {
    }

    @Override // app.events2.EventHandler
    public void onText(CharSequence charSequence) {
    }

    public BaseEventHandler() {
    }
}
