package com.lorvodex.net.gen.model

import java.math.BigDecimal
import json.stream.q_2
import json.stream.s

/**
 * This class has the same fields and JSON names as Edith2PasserMediaMedia, yet it is a distinct
 * type with its own adapter.
 */
@s(generateAdapter = true)
data class Edith2PasserMediaMedias (
    @q_2(name = "type")
    val type: BigDecimal? = null,
    @q_2(name = "raw_data")
    val rawData: String? = null,
    @q_2(name = "file_id")
    val fileId: String? = null,
    @q_2(name = "url")
    val url: String? = null
)
