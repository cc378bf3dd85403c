/*
 * Holds a JSON payload: title and subtitle text, three BigDecimal numbers, an array of tags and
 * two Int flags, each optional with a null default.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json
import app.tasks3.MiscUtils
import java.math.BigDecimal
import java.util.Arrays

@JsonClass(generateAdapter = true)
data class JarvisOnboardingLoginRecommendTopicContent(
    @Json(name = "title")
    val title: String? = null,

    @Json(name = "total")
    val total: BigDecimal? = null,

    @Json(name = "ratio")
    val ratio: BigDecimal? = null,

    @Json(name = "select_min")
    val selectMin: BigDecimal? = null,

    @Json(name = "sub_title")
    val subTitle: String? = null,

    @Json(name = "tags")
    val tags: Array<JarvisOnboardingLoginRecommendTopicTag>? = null,

    @Json(name = "flag")
    val flag: Int? = null,

    @Json(name = "style_flag")
    val styleFlag: Int? = null
) {
    /**
     * Overrides the data-class toString so that tags prints its elements through Arrays.toString,
     * which prints a null array as "null". equals and hashCode are not overridden, so they compare
     * tags by array identity.
     */
    override fun toString(): String {
        return MiscUtils.appendAndGet(
            StringBuilder("JarvisOnboardingLoginRecommendTopicContent(title=").append(title).append(", total=")
                .append(total).append(", ratio=").append(ratio).append(", selectMin=").append(selectMin)
                .append(", subTitle=").append(subTitle).append(", tags=").append(Arrays.toString(tags))
                .append(", flag=").append(flag).append(", styleFlag="),
            styleFlag,
            ")"
        )
    }
}
