/*
 * Maps the JSON key adjust_configs to adjustConfigs, an optional array that defaults to null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2ConfiglistBatchAdjustsRes (
    @Json(name = "adjust_configs")
    val adjustConfigs: Array<Edith2ConfiglistAdjustConfig>? = null
) {
}
