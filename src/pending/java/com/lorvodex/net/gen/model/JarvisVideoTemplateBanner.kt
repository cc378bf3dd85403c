package com.lorvodex.net.gen.model

import json.stream.q_2
import json.stream.s
import java.math.BigDecimal

/**
 * weight is a BigDecimal, so the decimal value is held exactly instead of being rounded as a
 * double.
 */
@s(generateAdapter = true)
data class JarvisVideoTemplateBanner(
    @q_2(name = "name") val name: String? = null,
    @q_2(name = "pic_url") val picUrl: String? = null,
    @q_2(name = "jump_url") val jumpUrl: String? = null,
    @q_2(name = "desc") val desc: String? = null,
    @q_2(name = "weight") val weight: BigDecimal? = null
)
