/*
 * Holds one review tab as read from JSON, each property keyed by the snake_case name in its @Json
 * annotation. Every property is nullable and defaults to null, so a missing key and an explicit
 * JSON null both end up null.
 */
package com.lorvodex.net.gen.model

import java.math.BigDecimal
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JarvisReviewTab(
    @Json(name = "photo_album") val photoAlbum: JarvisCapaPhotoAlbums? = null,
    @Json(name = "image_template_info") val imageTemplateInfo: JarvisImageTemplateInfo? = null,
    @Json(name = "review_id") val reviewId: BigDecimal? = null,
    @Json(name = "tempalte_type") val tempalteType: Int? = null,
    @Json(name = "photo_album_id") val photoAlbumId: BigDecimal? = null,
    @Json(name = "image_album_id") val imageAlbumId: BigDecimal? = null,
    @Json(name = "review_status") val reviewStatus: Int? = null,
    @Json(name = "message") val message: String? = null,
    @Json(name = "icon_url") val iconUrl: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "is_ack") val isAck: Boolean? = null
)
