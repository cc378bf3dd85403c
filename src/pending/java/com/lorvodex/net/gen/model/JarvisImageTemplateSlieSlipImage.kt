package com.lorvodex.net.gen.model

import json.stream.Json
import json.stream.JsonClass

/**
 * Both properties default to null, so an empty JSON object still builds an instance.
 */
@JsonClass(generateAdapter = true)
data class JarvisImageTemplateSlieSlipImage (
    @Json(name = "image_url")
    val imageUrl: String? = null,
    @Json(name = "user")
    val user: Jarvisuser? = null
)
