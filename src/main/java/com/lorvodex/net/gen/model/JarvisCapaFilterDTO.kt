/*
 * Carries one filter entry decoded by Moshi, with every field nullable and null by default. Unlike
 * the snake_case keys, maxStrength is matched in camelCase. Both strength fields are BigDecimal
 * and sourceType is an Int.
 */
package com.lorvodex.net.gen.model

import java.math.BigDecimal
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JarvisCapaFilterDTO(
    @Json(name = "id") val id: String? = null,
    @Json(name = "cn_name") val cnName: String? = null,
    @Json(name = "en_name") val enName: String? = null,
    @Json(name = "icon_url") val iconUrl: String? = null,
    @Json(name = "filter_url") val filterUrl: String? = null,
    @Json(name = "md5") val md5: String? = null,
    @Json(name = "strength") val strength: BigDecimal? = null,
    @Json(name = "maxStrength") val maxStrength: BigDecimal? = null,
    @Json(name = "corner_icon") val cornerIcon: String? = null,
    @Json(name = "source_type") val sourceType: Int? = null
)
