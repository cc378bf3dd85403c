/*
 * Holds two optional message strings from a JSON reply; each stays null when its key is missing.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2ConfiglistGuideMessageRes(
  @Json(name = "guide_message")
  val guideMessage: String? = null,
  @Json(name = "template_recommend_message")
  val templateRecommendMessage: String? = null
)
