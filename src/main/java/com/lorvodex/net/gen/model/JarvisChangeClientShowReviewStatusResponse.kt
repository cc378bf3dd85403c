/*
 * Holds the code and msg fields of a JSON response, each null when its key is absent.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JarvisChangeClientShowReviewStatusResponse(

    @Json(name = "code") val code: Int? = null,

    @Json(name = "msg") val msg: String? = null,
)
