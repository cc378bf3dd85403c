/*
 * Tab guide entry with a name, a weight, a page type and a show position held as BigDecimal, an
 * only_once flag and nested tab guide configs. Each property defaults to null, and its JSON key
 * comes from its @Json name.
 */
package com.lorvodex.net.gen.model

import java.math.BigDecimal
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2ConfiglistTabGuideDTO(
    @Json(name = "id")
    val id: BigDecimal? = null,
    @Json(name = "name")
    val name: String? = null,
    @Json(name = "weight")
    val weight: BigDecimal? = null,
    @Json(name = "page_type")
    val pageType: BigDecimal? = null,
    @Json(name = "show_position")
    val showPosition: BigDecimal? = null,
    @Json(name = "only_once")
    val onlyOnce: Boolean? = null,
    @Json(name = "tab_guide_configs")
    val tabGuideConfigs: Array<Edith2ConfiglistTabGuideConfig>? = null,
)
