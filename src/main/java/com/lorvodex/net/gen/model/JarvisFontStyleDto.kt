package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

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
