/*
 * Holds a nullable array of transition info entries read from the "transition_info_list" JSON key,
 * defaulting to null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class JarvisOnlineTransitionListModel(
  @Json(name = "transition_info_list") public val transitionInfoList: Array<JarvistransitionInfo>? =
      null
)
