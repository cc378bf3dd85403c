package com.lorvodex.net.gen.model

import json.stream.Json
import json.stream.JsonClass

/**
 * Generated equals and hashCode compare the array by reference, not contents.
 */
@JsonClass(generateAdapter = true)
data class JarvisCapaGetFontStylesResponse(
    @Json(name = "font_styles") val fontStyles: Array<JarvisCapaMediaVideoFontDto>? = null
)
