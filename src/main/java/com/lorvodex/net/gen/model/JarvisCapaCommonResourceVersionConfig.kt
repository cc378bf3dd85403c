/*
 * Holds three optional BigDecimal values under the keys filter, sticker and font, each with a null
 * default.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class JarvisCapaCommonResourceVersionConfig (
  @Json(name="filter") val filter: BigDecimal? = null,
    @Json(name="sticker") val sticker: BigDecimal? = null,
    @Json(name="font") val font: BigDecimal? = null
){

}
