/*
 * Describes one action by its name plus two JSON maps. Both maps default to empty when absent,
 * while the name must be given.
 */
package com.lorvodex.android.sellavel.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Action(
    @Json(name = "action")
    val actionName: String,
    @Json(name = "data")
    var data: Map<String, Any> = mapOf(),
    @Json(name = "actionExt")
    val actionExt:Map<String, Any> = mapOf()
)
