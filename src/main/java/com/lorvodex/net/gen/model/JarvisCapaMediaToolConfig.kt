/*
 * Wraps an optional JarvisCapaStToolConfig under the JSON key st_tool_config, defaulting to null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JarvisCapaMediaToolConfig (
  @Json(name = "st_tool_config")
  val stToolConfig: JarvisCapaStToolConfig? = null
)
