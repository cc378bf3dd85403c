package com.lorvodex.net.gen.model

import json.stream.q_2
import json.stream.s

/**
 * Every property is nullable and defaults to null, so any subset of keys builds an instance. The
 * properties from fstatus through track_id repeat JarvisOnboardingRecommendSocialItemAllOf under
 * the same JSON names. Keeping those names identical lets both types read the same payload.
 */
@s(generateAdapter = true)
data class JarvisOnboardingRecommendSocialItem(
            @q_2(name = "id")
            val id: kotlin.String? = null,
            @q_2(name = "name")
            val name: kotlin.String? = null,
            @q_2(name = "desc")
            val desc: kotlin.String? = null,
            @q_2(name = "image")
            val image: kotlin.String? = null,
            @q_2(name = "image_size_large")
            val imageSizeLarge: kotlin.String? = null,
            @q_2(name = "followed")
            val followed: kotlin.Boolean? = null,
            @q_2(name = "red_official_verified")
            val redOfficialVerified: kotlin.Boolean? = null,
            @q_2(name = "red_official_verify_type")
            val redOfficialVerifyType: kotlin.Int? = null,
            @q_2(name = "show_red_official_verify_icon")
            val showRedOfficialVerifyIcon: kotlin.Boolean? = null,
            @q_2(name = "group_id")
            val groupId: kotlin.String? = null,
            @q_2(name = "red_id")
            val redId: kotlin.String? = null,
            @q_2(name = "live")
            val live: JarvisLiveUserStatusResp? = null,
            @q_2(name = "userid")
            val userid: kotlin.String? = null,
            @q_2(name = "nickname")
            val nickname: kotlin.String? = null,
            @q_2(name = "images")
            val images: kotlin.String? = null,
            @q_2(name = "fstatus")
            val fstatus: kotlin.String? = null,
            @q_2(name = "recommend_info")
            val recommendInfo: kotlin.String? = null,
            @q_2(name = "score")
            val score: java.math.BigDecimal? = null,
            @q_2(name = "recommend_type")
            val recommendType: kotlin.String? = null,
            @q_2(name = "track_id")
            val trackId: kotlin.String? = null,
) {
}
