/*
 * Holds a title, a message and a nested JarvisGROWTHJpushExtras, each nullable and null when its
 * JSON key is missing.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class JarvisGROWTHJpush(
	@Json(name = "title") val title: String? = null,
	@Json(name = "message") val message: String? = null,
	@Json(name = "extras") val extras: JarvisGROWTHJpushExtras? = null,
)
