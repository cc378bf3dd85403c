/*
 * Carries the optional adjust_configs array of a JSON reply; it stays null when that key is
 * missing.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2ConfiglistOnlineAdjustsRes(
  @Json(name = "adjust_configs")
  val adjustConfigs: Array<Edith2ConfiglistAdjustConfig>? = null
)
