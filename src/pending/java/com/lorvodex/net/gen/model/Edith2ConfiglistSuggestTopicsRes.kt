package com.lorvodex.net.gen.model

import json.stream.Json
import json.stream.JsonClass

/**
 * equals and hashCode compare the topics array by reference, not by contents.
 */
@JsonClass(generateAdapter = true)
data class Edith2ConfiglistSuggestTopicsRes(
    @Json(name = "topics")
    val topics: Array<Edith2ConfiglistSuggestTopic>? = null,
)
