/*
 * Holds a request body with optional title, desc, file_ids and lang strings and an integer source;
 * every property defaults to null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2SuggestOvertTopicRequest(

    @Json(name = "title")
    val title: String? = null,

    @Json(name = "desc")
    val desc: String? = null,

    @Json(name = "file_ids")
    val fileIds: String? = null,

    @Json(name = "lang")
    val lang: String? = null,

    @Json(name = "source")
    val source: Int? = null
)
