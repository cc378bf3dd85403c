package com.lorvodex.android.sellavel.data;

import com.squareup.moshi.Json;

/**
 * Layout's "touch_event_info": whether the node's touch events are intercepted around its handlers.
 */
public final class TouchEventInfo {
    @Json(name = "touch_aop")
    public boolean touchAop;
}
