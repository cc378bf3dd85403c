/*
 * Event made of a name and string parameters, both fixed when it is created.
 */
package app.run2;

import java.util.Map;

public final class TrackEvent2 {
    public final String eventName;
    public final Map<String, String> params;

    public TrackEvent2(String eventName, Map<String, String> params) {
        this.eventName = eventName;
        // Copies params with toMap, so later changes to the caller's map do not reach the event.
        this.params = kotlin.collections.MapsKt.toMap(params);
    }
}
