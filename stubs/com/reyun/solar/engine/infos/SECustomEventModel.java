// Stand-in for SolarEngine's SECustomEventModel (com.reyun.solar.engine.infos, not served): a
// custom event's name and properties.
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SECustomEventModel {
    public final String customEventName;
    public final JSONObject presetProperties;
    public final JSONObject customProperties;

    public SECustomEventModel(String customEventName, JSONObject presetProperties, JSONObject customProperties) {
        this.customEventName = customEventName;
        this.presetProperties = presetProperties;
        this.customProperties = customProperties;
    }
}
