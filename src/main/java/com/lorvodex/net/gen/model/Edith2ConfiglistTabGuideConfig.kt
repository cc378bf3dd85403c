/*
 * Tab guide configuration with BigDecimal id and type and an optional materials array; each
 * property defaults to null when its key is absent.
 */
package com.lorvodex.net.gen.model

import java.math.BigDecimal
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2ConfiglistTabGuideConfig(
    @Json(name = "id")
    val id: BigDecimal? = null,
    @Json(name = "type")
    val type: BigDecimal? = null,
    @Json(name = "materials")
    val materials: Array<Edith2TabGuideMaterial>? = null,
)
