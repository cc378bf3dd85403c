package com.lorvodex.net.gen.model

import json.stream.Json
import json.stream.JsonClass

/**
 * 字型dto
 *
 * @property md5 字体md5
 */
@JsonClass(generateAdapter = true)
data class JarvisFontStyleDto(

    @Json(name = "text_package") val textPackage: String? = null,

    @Json(name = "md5") val md5: String? = null,
)
