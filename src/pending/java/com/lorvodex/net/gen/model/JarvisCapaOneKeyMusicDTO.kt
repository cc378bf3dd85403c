package com.lorvodex.net.gen.model

import json.stream.JsonModel
import json.stream.JsonName

/**
 * Every field defaults to null, so an empty JSON object gives an instance with all fields null.
 */
@JsonModel(generateAdapter = true)
data class JarvisCapaOneKeyMusicDTO(
  @JsonName(name = "id") val id: String? = null,
  @JsonName(name = "url") val url: String? = null,
  @JsonName(name = "md5") val md5: String? = null,
  @JsonName(name = "name") val name: String? = null,
  @JsonName(name = "start_time") val startTime: Int? = null,
  @JsonName(name = "end_time") val endTime: Int? = null,
  @JsonName(name = "duration") val duration: Int? = null,
  @JsonName(name = "img") val img: String? = null,
  @JsonName(name = "is_highlight") val isHighlight: Boolean? = null
)
