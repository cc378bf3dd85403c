/*
 * Holds a recommendation title, a description and an array of Edith2ConfiglistPhotoAlbums, each
 * nullable and null when its key is missing.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2RecommendRes(
	@Json(name = "recommend_title")
	val recommendTitle: String? = null,
	@Json(name = "recommend_desc")
	val recommendDesc: String? = null,
	@Json(name = "templates")
	val templates: Array<Edith2ConfiglistPhotoAlbums>? = null
)
