/*
 * Wraps the review_tabs array; a missing or null key leaves reviewTabs null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JarvisReviewTabs(
    @Json(name = "review_tabs") val reviewTabs: Array<JarvisReviewTab>? = null
)
