/*
 * Carries a photo album topic's id, link, name and page id, each an optional string defaulting to
 * null, with page_id mapped to pageId.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JarvisCapaPhotoAlbumTopic(
    @Json(name = "id") val id: String? = null,
    @Json(name = "link") val link: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "page_id") val pageId: String? = null,
)
