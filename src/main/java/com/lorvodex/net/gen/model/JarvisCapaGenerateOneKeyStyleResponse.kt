/*
 * Response body holding the styles array; an absent or null key leaves styles null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JarvisCapaGenerateOneKeyStyleResponse(
    @Json(name = "styles") val styles: Array<JarvisCapaOneKeyStyleDTO>? = null
)
