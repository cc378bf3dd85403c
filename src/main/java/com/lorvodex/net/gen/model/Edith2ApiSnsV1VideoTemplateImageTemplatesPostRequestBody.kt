/*
 * Holds the fields of the image-template request. Each one is nullable and defaults to null, so
 * callers and the generated adapter can leave any of them out.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass


@JsonClass(generateAdapter = true)
data class Edith2ApiSnsV1VideoTemplateImageTemplatesPostRequestBody(

    @Json(name = "image_template_id")
    val imageTemplateId: java.math.BigDecimal? = null,

    @Json(name = "category_id")
    val categoryId: java.math.BigDecimal? = null,

    @Json(name = "page_size")
    val pageSize: kotlin.Int? = null,

    @Json(name = "is_position")
    val isPosition: kotlin.Boolean? = null,

    @Json(name = "version")
    val version: java.math.BigDecimal? = null,

    @Json(name = "source")
    val source: kotlin.Int? = null

)
