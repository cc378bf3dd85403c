/*
 * Holds one recommended social account as read by Moshi, mapping snake_case JSON keys onto
 * camelCase properties. All twenty properties are nullable and default to null, so any missing key
 * simply leaves its property null. The nested "live" object is read with the adapter for
 * JarvisLiveUserStatusResp. The last five keys are the same ones declared by
 * JarvisOnboardingRecommendSocialItemAllOf.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi reads this class through a generated adapter. For the "score" property, the Moshi instance
 * must be able to supply an adapter for BigDecimal, or building the adapter fails.
 */
@JsonClass(generateAdapter = true)
data class JarvisOnboardingRecommendSocialItem(
            @Json(name = "id")
            val id: kotlin.String? = null,
            @Json(name = "name")
            val name: kotlin.String? = null,
            @Json(name = "desc")
            val desc: kotlin.String? = null,
            @Json(name = "image")
            val image: kotlin.String? = null,
            @Json(name = "image_size_large")
            val imageSizeLarge: kotlin.String? = null,
            @Json(name = "followed")
            val followed: kotlin.Boolean? = null,
            @Json(name = "red_official_verified")
            val redOfficialVerified: kotlin.Boolean? = null,
            @Json(name = "red_official_verify_type")
            val redOfficialVerifyType: kotlin.Int? = null,
            @Json(name = "show_red_official_verify_icon")
            val showRedOfficialVerifyIcon: kotlin.Boolean? = null,
            @Json(name = "group_id")
            val groupId: kotlin.String? = null,
            @Json(name = "red_id")
            val redId: kotlin.String? = null,
            @Json(name = "live")
            val live: JarvisLiveUserStatusResp? = null,
            @Json(name = "userid")
            val userid: kotlin.String? = null,
            @Json(name = "nickname")
            val nickname: kotlin.String? = null,
            @Json(name = "images")
            val images: kotlin.String? = null,
            @Json(name = "fstatus")
            val fstatus: kotlin.String? = null,
            @Json(name = "recommend_info")
            val recommendInfo: kotlin.String? = null,
            @Json(name = "score")
            val score: java.math.BigDecimal? = null,
            @Json(name = "recommend_type")
            val recommendType: kotlin.String? = null,
            @Json(name = "track_id")
            val trackId: kotlin.String? = null,
) {
}
