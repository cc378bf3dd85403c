/*
 * Wraps the asides array of a response; an absent key leaves it null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2ConfiglistAsidesRes (
    @Json(name = "asides")
    val asides: Array<Edith2ConfiglistAside>? = null
) {
}
