/*
 * Holds a JSON object of six optional fields, each bound to its snake_case key by @Json; every
 * default is null, so a missing key and an explicit JSON null give the same value.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JarvisCapaCapaCommonConfig (
  @Json(name="title_tips") val titleTips: kotlin.String? = null,
    @Json(name="desc_tips") val descTips: kotlin.String? = null,
    @Json(name="is_reocord_tag") val isReocordTag: kotlin.Boolean? = null,
    @Json(name="default_filter") val defaultFilter: kotlin.String? = null,
    @Json(name="extra_authority") val extraAuthority: JarvisCapaExtraAuthority? = null,
    @Json(name="title_type") val titleType: kotlin.Int? = null
){

}
