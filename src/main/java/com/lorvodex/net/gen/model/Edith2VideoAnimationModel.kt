/*
 * Groups animations under a category string; both properties are null unless present in the JSON.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2VideoAnimationModel(
    @Json(name = "category")
    val category: String? = null,
    @Json(name = "animations")
    val animations: Array<Edith2VideoAnimation>? = null
)
