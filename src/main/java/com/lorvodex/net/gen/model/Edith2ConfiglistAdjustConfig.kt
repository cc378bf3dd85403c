/*
 * Describes one adjustment option from a config list. It holds an id, a name, a weight, icon and
 * resource URLs, a resource_md5 string, a tier sort value and a minimum and maximum value. Every
 * property is nullable and defaults to null when its key is absent.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

/**
 * Numeric fields use BigDecimal, so a value like 0.1 keeps its exact decimal form instead of being
 * rounded as a Double would be.
 */
@JsonClass(generateAdapter = true)
public data class Edith2ConfiglistAdjustConfig(
    @Json(name = "id")
    public val id: BigDecimal? = null,
    @Json(name = "name")
    public val name: String? = null,
    @Json(name = "weight")
    public val weight: BigDecimal? = null,
    @Json(name = "icon_url")
    public val iconUrl: String? = null,
    @Json(name = "resource_url")
    public val resourceUrl: String? = null,
    @Json(name = "resource_md5")
    public val resourceMd5: String? = null,
    @Json(name = "tier_sort")
    public val tierSort: BigDecimal? = null,
    @Json(name = "min_value")
    public val minValue: BigDecimal? = null,
    @Json(name = "max_value")
    public val maxValue: BigDecimal? = null,
) {
    /**
     * Lists all nine properties in declaration order as name=value pairs, printing null for absent
     * values.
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
