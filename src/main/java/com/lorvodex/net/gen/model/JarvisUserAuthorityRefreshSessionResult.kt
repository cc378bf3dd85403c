/*
 * Holds one required, non-null string carried under the JSON key new_sid.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JarvisUserAuthorityRefreshSessionResult(
    @Json(name = "new_sid") val newSid: String
)
