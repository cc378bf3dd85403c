/*
 * Holds one optional flag string, null when its JSON key is missing.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class JarvisGROWTHTrackFlag(
	@Json(name = "flag") val flag: String? = null,
)
