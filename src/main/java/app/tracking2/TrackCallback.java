/*
 * Callback pair that receives tracked event data with an action code, or an error.
 */
package app.tracking2;

import java.util.Map;

public interface TrackCallback {
    void onEvent(int action, Map<?, ?> data);
    void onError(Throwable throwable);
}
