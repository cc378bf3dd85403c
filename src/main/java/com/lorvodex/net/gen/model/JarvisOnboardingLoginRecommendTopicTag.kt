package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 推荐话题标签
 */

@JsonClass(generateAdapter = true)
data class JarvisOnboardingLoginRecommendTopicTag(@Json(name = "id")
                                                  val id: kotlin.String? = null,
                                                  @Json(name = "name")
                                                  val name: kotlin.String? = null,
                                                  @Json(name = "image")
                                                  val image: kotlin.String? = null,
                                                  @Json(name = "type")
                                                  val type: kotlin.String? = null,
                                                  @Json(name = "emoji_url")
                                                  val emojiUrl: kotlin.String? = null,
                                                  @Json(name = "followed")
                                                  val followed: kotlin.Boolean? = null,
                                                  @Json(name = "background_color")
                                                  val backgroundColor: kotlin.String? = null) {}
