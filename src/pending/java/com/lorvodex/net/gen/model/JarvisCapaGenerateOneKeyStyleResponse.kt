package com.lorvodex.net.gen.model

import json.stream.Json
import json.stream.JsonClass

/**
 * Generated equals and hashCode compare the array by reference, not contents.
 */
@JsonClass(generateAdapter = true)
data class JarvisCapaGenerateOneKeyStyleResponse(
    @Json(name = "styles") val styles: Array<JarvisCapaOneKeyStyleDTO>? = null
)
