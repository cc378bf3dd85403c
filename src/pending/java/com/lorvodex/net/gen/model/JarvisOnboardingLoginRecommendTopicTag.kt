package com.lorvodex.net.gen.model

import json.stream.q_2
import json.stream.s

/**
 * 推荐话题标签
 */

@s(generateAdapter = true)
data class JarvisOnboardingLoginRecommendTopicTag(@q_2(name = "id")
                                                  val id: kotlin.String? = null,
                                                  @q_2(name = "name")
                                                  val name: kotlin.String? = null,
                                                  @q_2(name = "image")
                                                  val image: kotlin.String? = null,
                                                  @q_2(name = "type")
                                                  val type: kotlin.String? = null,
                                                  @q_2(name = "emoji_url")
                                                  val emojiUrl: kotlin.String? = null,
                                                  @q_2(name = "followed")
                                                  val followed: kotlin.Boolean? = null,
                                                  @q_2(name = "background_color")
                                                  val backgroundColor: kotlin.String? = null) {}
