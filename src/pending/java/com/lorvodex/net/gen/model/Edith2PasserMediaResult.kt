package com.lorvodex.net.gen.model

import json.stream.q_2
import json.stream.s

/**
 * Both properties default to null, so an absent key and an explicit null give the same result.
 */
@s(generateAdapter = true)
data class Edith2PasserMediaResult (
    @q_2(name = "key")
    val key: String? = null,
    @q_2(name = "value")
    val value: Edith2PasserMediaValue? = null
)
