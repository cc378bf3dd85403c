/*
 * Holds a topic as read from JSON; discuss_num maps to a BigDecimal, and every field defaults to
 * null when its key is absent.
 */
package com.lorvodex.net.gen.model

import java.math.BigDecimal
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JarvisTopicInfo(
    @Json(name = "id") val id: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "image") val image: String? = null,
    @Json(name = "link") val link: String? = null,
    @Json(name = "discuss_num") val discussNum: BigDecimal? = null
)
