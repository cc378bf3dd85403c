/*
 * Holds one banner entry read from JSON: bannerId, type and weight as BigDecimal, plus title,
 * subtitle, deepLink and icon as text, with every property nullable and null by default.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class Edith2ConfiglistBannerDto (
    @Json(name = "bannerId")
    val bannerId: BigDecimal? = null,
    @Json(name = "type")
    val type: BigDecimal? = null,
    @Json(name = "title")
    val title: kotlin.String? = null,
    @Json(name = "subtitle")
    val subtitle: kotlin.String? = null,
    @Json(name = "deepLink")
    val deepLink: kotlin.String? = null,
    @Json(name = "weight")
    val weight: BigDecimal? = null,
    @Json(name = "icon")
    val icon: kotlin.String? = null
) {
}
