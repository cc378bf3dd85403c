/*
 * Holds a template tag's numeric id and name, both nullable and defaulting to null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JarvisTemplateTagInfoDTO(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "name") val name: String? = null
)
