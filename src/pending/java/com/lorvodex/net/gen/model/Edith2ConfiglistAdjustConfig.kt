package com.lorvodex.net.gen.model

import json.stream.q_2
import json.stream.s
import java.math.BigDecimal

/**
 * All nine properties are nullable and default to null, so an empty JSON object yields an instance
 * with every field null.
 */
@s(generateAdapter = true)
public data class Edith2ConfiglistAdjustConfig(
    @q_2(name = "id")
    public val id: BigDecimal? = null,
    @q_2(name = "name")
    public val name: String? = null,
    @q_2(name = "weight")
    public val weight: BigDecimal? = null,
    @q_2(name = "icon_url")
    public val iconUrl: String? = null,
    @q_2(name = "resource_url")
    public val resourceUrl: String? = null,
    @q_2(name = "resource_md5")
    public val resourceMd5: String? = null,
    @q_2(name = "tier_sort")
    public val tierSort: BigDecimal? = null,
    @q_2(name = "min_value")
    public val minValue: BigDecimal? = null,
    @q_2(name = "max_value")
    public val maxValue: BigDecimal? = null,
) {
    /**
     * BigDecimal prints through its own toString, so a value with negative scale, such as
     * BigDecimal("1E+3"), appears as 1E+3 rather than 1000.
     */
    override fun toString(): String {
        return buildString {
            append("Edith2ConfiglistAdjustConfig")
            append("(")
            append("id")
            append("=")
            append(id)
            append(", ")
            append("name")
            append("=")
            append(name)
            append(", ")
            append("weight")
            append("=")
            append(weight)
            append(", ")
            append("iconUrl")
            append("=")
            append(iconUrl)
            append(", ")
            append("resourceUrl")
            append("=")
            append(resourceUrl)
            append(", ")
            append("resourceMd5")
            append("=")
            append(resourceMd5)
            append(", ")
            append("tierSort")
            append("=")
            append(tierSort)
            append(", ")
            append("minValue")
            append("=")
            append(minValue)
            append(", ")
            append("maxValue")
            append("=")
            append(maxValue)
            append(")")
        }
    }
}
