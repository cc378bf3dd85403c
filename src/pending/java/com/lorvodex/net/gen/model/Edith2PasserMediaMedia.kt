package com.lorvodex.net.gen.model

import java.math.BigDecimal
import json.stream.q_2
import json.stream.s

/**
 * Every field defaults to null, so an absent key and an explicit null give the same result.
 */
@s(generateAdapter = true)
data class Edith2PasserMediaMedia (
    @q_2(name = "type")
    val type: BigDecimal? = null,
    @q_2(name = "raw_data")
    val rawData: String? = null,
    @q_2(name = "file_id")
    val fileId: String? = null,
    @q_2(name = "url")
    val url: String? = null
)
