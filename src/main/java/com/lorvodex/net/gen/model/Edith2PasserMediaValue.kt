/*
 * Holds one JSON object with the keys status, media, medias and feature; every property is
 * nullable and stays null when its key is absent.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class Edith2PasserMediaValue(
	@Json(name = "status")
	val status: BigDecimal? = null,
	@Json(name = "media")
	val media: Edith2PasserMediaMedia? = null,
	@Json(name = "medias")
	val medias: Array<Edith2PasserMediaMedias>? = null,
	@Json(name = "feature")
	val feature: Edith2PasserMediaFeature? = null
)
