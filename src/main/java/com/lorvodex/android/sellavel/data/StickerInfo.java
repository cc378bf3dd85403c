package com.lorvodex.android.sellavel.data;

import com.squareup.moshi.Json;

/**
 * Layout's "sticker_info" and "border_info": the sticker that marks the node, or whose border the node takes.
 */
public final class StickerInfo {
    @Json(name = "sticker")
    public String sticker = "";
}
