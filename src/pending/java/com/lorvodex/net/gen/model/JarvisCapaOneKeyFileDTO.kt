package com.lorvodex.net.gen.model

import json.stream.q_2
import json.stream.s

/**
 * Every field is nullable with a null default, so absent keys give null, never zero or false.
 */
@s(generateAdapter = true)
data class JarvisCapaOneKeyFileDTO (

    @q_2(name = "file_id")
    val fileId: String? = null,

    @q_2(name = "index")
    val index: Int? = null,

    @q_2(name = "start_time")
    val startTime: Int? = null,

    @q_2(name = "end_time")
    val endTime: Int? = null,

    @q_2(name = "type")
    val type: Int? = null,

    @q_2(name = "is_highlight")
    val isHighlight: Boolean? = null
)
