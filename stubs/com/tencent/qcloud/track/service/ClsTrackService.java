// Stands in for Tencent CLS's tracking service (com.tencent.qcloud.track, part of the COS/qcloud SDKs that no
// registry serves): a(service, event, params) is the SDK's reporting step (minified a); with no CLS endpoint the
// event is written to the log.
package com.tencent.qcloud.track.service;

import android.util.Log;

import java.util.Map;

public class ClsTrackService {
    private static final String TAG = "ClsTrackService";

    public static void a(ClsTrackService service, String eventCode, Map<String, ?> params) {
        Log.d(TAG, eventCode + " " + params);
    }
}
