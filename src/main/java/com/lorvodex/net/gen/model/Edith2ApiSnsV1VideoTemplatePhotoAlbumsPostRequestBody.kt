/*
 * Holds the fields of the photo-album request. Weight and version are required and have no
 * default, so a decoder must supply both. The other seven fields are nullable and default to null.
 * page_size is carried as a string, and recommend_fragment_infos as an array.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass


@JsonClass(generateAdapter = true)
data class Edith2ApiSnsV1VideoTemplatePhotoAlbumsPostRequestBody(

    @Json(name = "weight")
    val weight: java.math.BigDecimal,

    @Json(name = "version")
    val version: java.math.BigDecimal,

    @Json(name = "photo_album_id")
    val photoAlbumId: java.math.BigDecimal? = null,

    @Json(name = "category_id")
    val categoryId: java.math.BigDecimal? = null,

    @Json(name = "page_size")
    val pageSize: kotlin.String? = null,

    @Json(name = "is_position")
    val isPosition: kotlin.Boolean? = null,

    @Json(name = "source")
    val source: java.math.BigDecimal? = null,

    @Json(name = "recommend_album_id")
    val recommendAlbumId: java.math.BigDecimal? = null,

    @Json(name = "recommend_fragment_infos")
    val recommendFragmentInfos: Array<ApiSnsV1VideoTemplateRecommendTemplateV2RecommendFragmentInfos>? = null

)
