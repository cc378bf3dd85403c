/*
 * Maps a JSON object with en_name, cn_name, default_value, min_value and max_value keys; every
 * field is nullable and defaults to null, so a missing key yields null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JarvisCapaSpecialAdjustParamDto(

    @Json(name = "en_name")
    val enName: String? = null,

    @Json(name = "cn_name")
    val cnName: String? = null,

    @Json(name = "default_value")
    val defaultValue: Double? = null,

    @Json(name = "min_value")
    val minValue: Double? = null,

    @Json(name = "max_value")
    val maxValue: Double? = null

)
