package com.lorvodex.net.gen.model

import json.stream.q_2
import json.stream.s

/**
 * All fields default to null. topics is an Array, so data-class equality compares it by identity,
 * not by contents.
 */
@s(generateAdapter = true)
data class JarvisCapaMediaVideoFontDto (

    @q_2(name = "id")
    val id: java.math.BigDecimal? = null,

    @q_2(name = "url")
    val url: kotlin.String? = null,

    @q_2(name = "icon")
    val icon: kotlin.String? = null,

    @q_2(name = "md5")
    val md5: kotlin.String? = null,

    @q_2(name = "type")
    val type: java.math.BigDecimal? = null,

    @q_2(name = "topics")
    val topics: Array<com.lorvodex.net.gen.model.JarvisCapaTopicDTO>? = null
)
