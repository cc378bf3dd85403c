/*
 * Accepts an event name with a rate and a data map.
 */
package app.monitor;

import java.util.Map;

public interface LightTracker {
    void track(double rate, String eventName, Map data);
}
