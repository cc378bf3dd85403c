package com.lorvodex.net.gen.model

import json.JsonModel
import json.JsonName

/**
 * Both properties default to null, so missing keys parse as nulls.
 */
@JsonModel(generateAdapter = true)
data class JarvisMediaCoverCalculateResponse(
    @JsonName(name = "tip_message")
    val tipMessage: String? = null,
    @JsonName(name = "is_hit")
    val isHit: Boolean? = null
)
