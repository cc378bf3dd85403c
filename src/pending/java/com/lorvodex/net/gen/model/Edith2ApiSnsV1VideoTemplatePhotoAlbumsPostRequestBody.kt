package com.lorvodex.net.gen.model

import json.stream.q_2
import json.stream.s


/**
 * weight and version have no default, so they must always be supplied. Unlike the image-templates
 * body, page_size here is a String and source is a BigDecimal.
 */
@s(generateAdapter = true)
data class Edith2ApiSnsV1VideoTemplatePhotoAlbumsPostRequestBody(

    @q_2(name = "weight")
    val weight: java.math.BigDecimal,

    @q_2(name = "version")
    val version: java.math.BigDecimal,

    @q_2(name = "photo_album_id")
    val photoAlbumId: java.math.BigDecimal? = null,

    @q_2(name = "category_id")
    val categoryId: java.math.BigDecimal? = null,

    @q_2(name = "page_size")
    val pageSize: kotlin.String? = null,

    @q_2(name = "is_position")
    val isPosition: kotlin.Boolean? = null,

    @q_2(name = "source")
    val source: java.math.BigDecimal? = null,

    @q_2(name = "recommend_album_id")
    val recommendAlbumId: java.math.BigDecimal? = null,

    @q_2(name = "recommend_fragment_infos")
    val recommendFragmentInfos: Array<ApiSnsV1VideoTemplateRecommendTemplateV2RecommendFragmentInfos>? = null

)
