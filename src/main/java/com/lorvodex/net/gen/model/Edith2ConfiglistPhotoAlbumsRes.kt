/*
 * Holds one page of photo albums plus has_next, category_id and version; @JsonClass has Moshi
 * supply the adapter, and any absent key stays null.
 */
package com.lorvodex.net.gen.model

import java.math.BigDecimal
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2ConfiglistPhotoAlbumsRes(
    @Json(name = "has_next")
    val hasNext: Boolean? = null,
    @Json(name = "photo_albums")
    val photoAlbums: Array<Edith2ConfiglistPhotoAlbums>? = null,
    @Json(name = "category_id")
    val categoryId: BigDecimal? = null,
    @Json(name = "version")
    val version: BigDecimal? = null,
)
