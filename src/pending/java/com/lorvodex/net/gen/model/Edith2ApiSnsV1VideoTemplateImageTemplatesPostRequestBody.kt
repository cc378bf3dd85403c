package com.lorvodex.net.gen.model

import json.stream.q_2
import json.stream.s


/**
 * Every field defaults to null, so any key left out of the JSON stays null after decoding.
 */
@s(generateAdapter = true)
data class Edith2ApiSnsV1VideoTemplateImageTemplatesPostRequestBody(

    @q_2(name = "image_template_id")
    val imageTemplateId: java.math.BigDecimal? = null,

    @q_2(name = "category_id")
    val categoryId: java.math.BigDecimal? = null,

    @q_2(name = "page_size")
    val pageSize: kotlin.Int? = null,

    @q_2(name = "is_position")
    val isPosition: kotlin.Boolean? = null,

    @q_2(name = "version")
    val version: java.math.BigDecimal? = null,

    @q_2(name = "source")
    val source: kotlin.Int? = null

)
