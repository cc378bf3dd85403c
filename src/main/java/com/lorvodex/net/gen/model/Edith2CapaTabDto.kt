/*
 * Holds an optional tab identifier and its display text, both null when absent.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Edith2CapaTabDto(
    @Json(name = "tab")
    public val tab: String? = null,
    @Json(name = "text")
    public val text: String? = null,
) {
    /**
     * Prints both properties in name=value form; a null property prints as null.
     */
    override fun toString(): String {
        return buildString {
            append("Edith2CapaTabDto")
            append("(")
            append("tab")
            append("=")
            append(tab)
            append(", ")
            append("text")
            append("=")
            append(text)
            append(")")
        }
    }
}
