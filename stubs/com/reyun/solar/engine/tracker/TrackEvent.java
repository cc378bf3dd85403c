// Stand-in for SolarEngine's TrackEvent (com.reyun.solar.engine.tracker, not served): an event
// handed to the tracker, by its name and properties.
package com.reyun.solar.engine.tracker;

import org.json.JSONObject;

public class TrackEvent {
    public final String eventName;
    public final JSONObject properties;

    public TrackEvent(String eventName, JSONObject properties) {
        this.eventName = eventName;
        this.properties = properties;
    }
}
