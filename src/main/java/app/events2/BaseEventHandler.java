package app.events2;

import org.commonmark.node.Block;
import org.commonmark.parser.InlineParser;

/**
 * accepts and isPaused share one test, so a handler that accepts requests is also always reported
 * as paused.
 */
public abstract class BaseEventHandler implements EventHandler {
    @Override // app.events2.EventHandler
    public boolean accepts(Block request) {
        // The request argument is never read; the answer depends only on whether this object is
        // also a dc0.c_2.
        return false; // dc0.c_2 (the minified container parser) has no class in the app or its libraries
    }

    @Override // app.events2.EventHandler
    public boolean isCancelled() {
        return false; // cc0.a_2 (the minified paragraph parser) has no class in the app or its libraries
    }

    @Override // app.events2.EventHandler
    public boolean isPaused() {
        return false; // dc0.c_2 (the minified container parser) has no class in the app or its libraries
    }

    @Override // app.events2.EventHandler
    public void onClose() {
    }

    @Override // app.events2.EventHandler
    public void onEvent(InlineParser event) {
    }

    @Override // app.events2.EventHandler
    public void onText(CharSequence charSequence) {
    }

    public BaseEventHandler() {
    }
}
