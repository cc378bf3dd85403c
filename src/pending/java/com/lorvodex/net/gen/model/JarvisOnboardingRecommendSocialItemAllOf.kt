package com.lorvodex.net.gen.model

import json.stream.q_2
import json.stream.s

/**
 * 推荐项扩展字段
 */

@s(generateAdapter = true)
data class JarvisOnboardingRecommendSocialItemAllOf(@q_2(name = "fstatus")
                                                    val fstatus: kotlin.String? = null,
                                                    @q_2(name = "recommend_info")
                                                    val recommendInfo: kotlin.String? = null,
                                                    @q_2(name = "score")
                                                    val score: java.math.BigDecimal? = null,
                                                    @q_2(name = "recommend_type")
                                                    val recommendType: kotlin.String? = null,
                                                    @q_2(name = "track_id")
                                                    val trackId: kotlin.String? = null) {}
