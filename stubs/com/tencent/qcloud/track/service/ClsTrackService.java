// Stands in for Tencent CLS's tracking service (com.tencent.qcloud.track, part of the COS/qcloud SDKs that no
// registry serves): track() reports an event with its parameters; a(service, event, params) is the SDK's
// reporting step (minified a), here kept on the device: the event is logged and kept in the service's list.
package com.tencent.qcloud.track.service;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClsTrackService {
    private static final String TAG = "ClsTrackService";
    private final List<Map<String, Object>> events = new ArrayList<>();

    public void track(String eventCode, Map<String, ?> params) {
        a(this, eventCode, params);
    }

    public synchronized List<Map<String, Object>> getTrackedEvents() {
        return new ArrayList<>(events);
    }

    public static void a(ClsTrackService service, String eventCode, Map<String, ?> params) {
        Map<String, Object> event = new HashMap<>();
        event.put("event", eventCode);
        event.put("params", params != null ? new HashMap<>(params) : new HashMap<String, Object>());
        synchronized (service) {
            service.events.add(event);
        }
        Log.d(TAG, eventCode + " " + params);
    }
}
