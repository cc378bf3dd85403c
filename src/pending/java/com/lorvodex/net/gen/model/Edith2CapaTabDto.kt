package com.lorvodex.net.gen.model

import json.stream.q_2
import json.stream.s

@s(generateAdapter = true)
public data class Edith2CapaTabDto(
    @q_2(name = "tab")
    public val tab: String? = null,
    @q_2(name = "text")
    public val text: String? = null,
) {
    /**
     * Output looks like Edith2CapaTabDto(tab=a, text=null); a null property prints as the text
     * "null".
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
