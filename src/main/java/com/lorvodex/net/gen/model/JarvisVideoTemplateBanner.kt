/*
 * Five optional fields, all null by default, tied to the JSON keys name, pic_url, jump_url, desc
 * and weight; weight is a BigDecimal, the others strings.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class JarvisVideoTemplateBanner(
    @Json(name = "name") val name: String? = null,
    @Json(name = "pic_url") val picUrl: String? = null,
    @Json(name = "jump_url") val jumpUrl: String? = null,
    @Json(name = "desc") val desc: String? = null,
    @Json(name = "weight") val weight: BigDecimal? = null
)
