/*
 * Wraps an optional array of template tags that defaults to null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class JarvisOnlineTemplateTagListModel(
  @Json(name = "template_tag_list")
  val templateTagList: Array<JarvisTemplateTagInfoDTO>? = null
)
