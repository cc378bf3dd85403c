/*
 * Describes one animation entry read from JSON: a numeric id and weight, a name, icon and resource
 * URLs, and a resource_md5 string. Every property defaults to null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2VideoAnimation(
    @Json(name = "id")
    val id: Int? = null,
    @Json(name = "name")
    val name: String? = null,
    @Json(name = "weight")
    val weight: Int? = null,
    @Json(name = "icon_url")
    val iconUrl: String? = null,
    @Json(name = "resource_url")
    val resourceUrl: String? = null,
    @Json(name = "resource_md5")
    val resourceMd5: String? = null
)
