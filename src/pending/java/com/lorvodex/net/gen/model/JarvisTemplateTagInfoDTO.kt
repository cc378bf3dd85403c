package com.lorvodex.net.gen.model

import json.stream.Json
import json.stream.JsonClass

/**
 * Both fields are nullable with null defaults, and id is a boxed Int, so a missing id is not read
 * as zero.
 */
@JsonClass(generateAdapter = true)
data class JarvisTemplateTagInfoDTO(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "name") val name: String? = null
)
