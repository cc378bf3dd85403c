package com.lorvodex.net.gen.model

import json.stream.Json
import json.stream.JsonClass

/**
 * The single field is optional. An absent or null value leaves stToolConfig null.
 */
@JsonClass(generateAdapter = true)
data class JarvisCapaMediaToolConfig (
  @Json(name = "st_tool_config")
  val stToolConfig: JarvisCapaStToolConfig? = null
)
