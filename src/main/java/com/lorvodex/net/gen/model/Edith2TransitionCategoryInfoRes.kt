/*
 * Top-level response holding the array of transition categories, which is null when the key is
 * absent.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2TransitionCategoryInfoRes(
    @Json(name = "transition_category_info_list")
    val transitionCategoryInfoList: Array<Edith2TransitionCategoryInfo>? = null
)
