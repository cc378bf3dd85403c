/*
 * Holds an alert link's text and deeplink, each optional and null when missing from JSON.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
  generateAdapter = true
)
data class JarvisCapaAlertLink(
  @param:Json(name = "text") val text: String? = null,
  @param:Json(name = "deeplink") val deeplink: String? = null
)
