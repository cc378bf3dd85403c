package com.lorvodex.net.gen.model

import json.stream.q_2
import json.stream.s

/**
 * Every field is nullable and defaults to null, so any subset of keys decodes.
 */
@s(generateAdapter = true)
data class JarvisCapaModelTestResource (

    @q_2(name = "key")
    val key: kotlin.String? = null,

    @q_2(name = "md5")
    val md5: kotlin.String? = null,

    @q_2(name = "type")
    val type: java.math.BigDecimal? = null,

    @q_2(name = "url")
    val url: kotlin.String? = null
)
