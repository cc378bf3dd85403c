package com.lorvodex.net.gen.model

import json.stream.q_2
import json.stream.s
import java.math.BigDecimal

/**
 * Numeric fields use BigDecimal, whose equals counts scale, so a weight of 1.5 and one of 1.50
 * make unequal objects.
 */
@s(generateAdapter = true)
data class Edith2ConfiglistBannerDto (
    @q_2(name = "bannerId")
    val bannerId: BigDecimal? = null,
    @q_2(name = "type")
    val type: BigDecimal? = null,
    @q_2(name = "title")
    val title: kotlin.String? = null,
    @q_2(name = "subtitle")
    val subtitle: kotlin.String? = null,
    @q_2(name = "deepLink")
    val deepLink: kotlin.String? = null,
    @q_2(name = "weight")
    val weight: BigDecimal? = null,
    @q_2(name = "icon")
    val icon: kotlin.String? = null
) {
}
