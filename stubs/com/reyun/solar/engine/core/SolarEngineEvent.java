// Stand-in for SolarEngine's SolarEngineEvent (com.reyun.solar.engine.core, not served): an event
// inside the SDK's core, by its name and properties like a tracker event.
package com.reyun.solar.engine.core;

import com.reyun.solar.engine.tracker.TrackEvent;

import org.json.JSONObject;

public class SolarEngineEvent extends TrackEvent {
    public SolarEngineEvent(String eventName, JSONObject properties) {
        super(eventName, properties);
    }
}
