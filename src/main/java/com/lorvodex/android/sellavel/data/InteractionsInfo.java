package com.lorvodex.android.sellavel.data;

import com.squareup.moshi.Json;

/**
 * Layout's "interactions_info": the motion the node's sticker plays on interaction.
 */
public final class InteractionsInfo {
    @Json(name = "interactions")
    public String interactions = "";
}
