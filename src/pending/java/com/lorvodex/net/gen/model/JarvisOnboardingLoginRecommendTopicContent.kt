package com.lorvodex.net.gen.model

import json.JsonModel
import json.JsonName
import app.tasks3.MiscUtils
import java.math.BigDecimal
import java.util.Arrays

@JsonModel(generateAdapter = true)
data class JarvisOnboardingLoginRecommendTopicContent(
    @JsonName(name = "title")
    val title: String? = null,

    @JsonName(name = "total")
    val total: BigDecimal? = null,

    @JsonName(name = "ratio")
    val ratio: BigDecimal? = null,

    @JsonName(name = "select_min")
    val selectMin: BigDecimal? = null,

    @JsonName(name = "sub_title")
    val subTitle: String? = null,

    @JsonName(name = "tags")
    val tags: Array<JarvisOnboardingLoginRecommendTopicTag>? = null,

    @JsonName(name = "flag")
    val flag: Int? = null,

    @JsonName(name = "style_flag")
    val styleFlag: Int? = null
) {
    /**
     * Written by hand so that tags prints its elements through Arrays.toString. The data class
     * default would print only the array's type and identity hash.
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
