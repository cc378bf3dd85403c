// Stand-in for SolarEngine's SELoginEventModel (com.reyun.solar.engine.infos, not served): the
// login type, its status and custom properties.
package com.reyun.solar.engine.infos;

import org.json.JSONException;
import org.json.JSONObject;

public class SELoginEventModel {
    public final String type;
    public final String status;
    public final JSONObject customProperties;

    public SELoginEventModel(String type, String status, JSONObject customProperties) {
        this.type = type;
        this.status = status;
        this.customProperties = customProperties;
    }

    /** The type and status, with the custom properties beside them. */
    public JSONObject toProperties() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("status", status);
            json.put("custom_properties", customProperties);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
