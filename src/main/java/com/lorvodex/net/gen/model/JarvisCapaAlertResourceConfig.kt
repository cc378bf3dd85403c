/*
 * Holds an alert's media references: image, gif and video strings plus optional video details,
 * each null when missing from JSON.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
  generateAdapter = true
)
data class JarvisCapaAlertResourceConfig(
  @param:Json(name = "image") val image: String? = null,
  @param:Json(name = "gif") val gif: String? = null,
  @param:Json(name = "video") val video: String? = null,
  @param:Json(name = "video_info") val videoInfo: JarvisCapaVideoInfoConfig? = null
)
