/*
 * Holds eight optional values keyed by the snake_case JSON names in the @Json annotations, each
 * null when its key is missing; badge is a BigDecimal and needFolded a nullable Boolean.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class JarvisGROWTHJpushExtras(
	@Json(name = "track_key") val trackKey: String? = null,
	@Json(name = "image") val image: String? = null,
	@Json(name = "link") val link: String? = null,
	@Json(name = "need_folded") val needFolded: Boolean? = null,
	@Json(name = "badge") val badge: BigDecimal? = null,
	@Json(name = "label") val label: String? = null,
	@Json(name = "prop_id") val propId: String? = null,
	@Json(name = "cid") val cid: String? = null,
)
