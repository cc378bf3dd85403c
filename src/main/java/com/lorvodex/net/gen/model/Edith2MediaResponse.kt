/*
 * Holds three optional fields, all null by default: a numeric status, one media item, and an array
 * of media items that may contain nulls.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class Edith2MediaResponse(
    @param:Json(name = "status") val status: BigDecimal? = null,
    @param:Json(name = "media") val media: Edith2MediaResponseMedia? = null,
    @param:Json(name = "medias") val medias: Array<Edith2MediaResponseMedias?>? = null
) {
    /**
     * Prints medias by content, since an array's own toString shows only its identity.
     */
    override fun toString(): String = "Edith2MediaResponse(status=$status, media=$media, medias=${medias.contentToString()})"
}
