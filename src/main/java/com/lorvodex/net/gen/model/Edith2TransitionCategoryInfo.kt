/*
 * Holds one category read from JSON: its name, numeric id and array of transitions. Each property
 * stays null when its key is absent or its value is null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2TransitionCategoryInfo(
    @Json(name = "name")
    val name: String? = null,
    @Json(name = "category_id")
    val categoryId: Int? = null,
    @Json(name = "transition_info_list")
    val transitionInfoList: Array<Edith2ConfiglistTransition>? = null
)
