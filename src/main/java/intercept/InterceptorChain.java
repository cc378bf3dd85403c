package intercept;

import app.tracking.ubt.TrackEvent2;

import java.util.ArrayList;

/**
 * The tracker's interceptors, in the order they were added; guarded by the chain itself.
 */
public final class InterceptorChain {
    public final ArrayList<Object> handlers = new ArrayList<>();

    /** Hands the event to every entry that is an {@link InterceptHandler}, in order. */
    public synchronized void intercept(TrackEvent2 event) {
        for (Object handler : handlers) {
            if (handler instanceof InterceptHandler) {
                ((InterceptHandler) handler).intercept(event);
            }
        }
    }
}
