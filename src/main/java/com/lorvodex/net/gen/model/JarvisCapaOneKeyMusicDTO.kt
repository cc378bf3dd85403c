/*
 * Holds nine nullable properties: id, url, md5, name, img, start and end times, duration and a
 * highlight flag; each defaults to null and maps to the JSON key named in its @Json.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class JarvisCapaOneKeyMusicDTO(
  @Json(name = "id") val id: String? = null,
  @Json(name = "url") val url: String? = null,
  @Json(name = "md5") val md5: String? = null,
  @Json(name = "name") val name: String? = null,
  @Json(name = "start_time") val startTime: Int? = null,
  @Json(name = "end_time") val endTime: Int? = null,
  @Json(name = "duration") val duration: Int? = null,
  @Json(name = "img") val img: String? = null,
  @Json(name = "is_highlight") val isHighlight: Boolean? = null
)
