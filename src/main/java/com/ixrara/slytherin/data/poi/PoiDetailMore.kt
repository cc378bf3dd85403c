/*
 * Adds intro text, a comment list and a feedback URL to the inherited point-of-interest fields,
 * all read by Gson from one JSON object.
 */
package com.ixrara.slytherin.data.poi

import com.google.gson.annotations.SerializedName

data class PoiDetailMore constructor(
    @SerializedName("ai_generate_intro") val aiGenerateIntro: String = "",
    @SerializedName("ai_generate_comments") val aiGenerateComments: List<Comment> = emptyList<Comment>(),
    @SerializedName("feedback_h5_url") val feedbackH5Url: String = "",
) : PoiInfo()
