package intercept;

import app.tracking.ubt.TrackEvent2;

/**
 * An entry of the interceptor chain that is handed each tracked event.
 */
public interface InterceptHandler {
    void intercept(TrackEvent2 event);
}
