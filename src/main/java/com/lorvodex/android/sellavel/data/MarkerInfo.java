package com.lorvodex.android.sellavel.data;

import com.squareup.moshi.Json;

/**
 * Layout's "marker_info": whether the node sticks in place while its parent scrolls.
 */
public final class MarkerInfo {
    @Json(name = "sticky_node")
    public boolean stickyNode;
}
