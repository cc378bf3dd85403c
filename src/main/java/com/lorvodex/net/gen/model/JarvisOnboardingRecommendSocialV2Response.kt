/*
 * Holds a recommendation block's title, subtitle and item array; every field defaults to null when
 * absent.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class JarvisOnboardingRecommendSocialV2Response(
  @Json(name = "title")
  val title: String? = null,
  @Json(name = "subtitle")
  val subtitle: String? = null,
  @Json(name = "items")
  val items: Array<JarvisOnboardingRecommendSocialItem>? = null
)
