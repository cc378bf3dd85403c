/*
 * Wraps an optional array of JarvisVideoTemplateBanner under the JSON key videoTemplateBanners,
 * which keeps its camelCase spelling.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JarvisVideoTemplateBannerModel(
    @Json(name = "videoTemplateBanners") val videoTemplateBanners: Array<JarvisVideoTemplateBanner>? = null
)
