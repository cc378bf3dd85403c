/*
 * Holds the optional creations and use_count strings that sit nested as imageTemplateUserInfo
 * inside JarvisCapaIdeaUserInfo.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class JarvisCapaIdeaUserInfoImageTemplateUserInfo(
  @Json(name = "creations")
  public val creations: String? = null,
  @Json(name = "use_count")
  public val useCount: String? = null,
)
