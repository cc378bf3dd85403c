/*
 * Holds one login level read from JSON: eight optional fields, each bound by @Json to its
 * snake_case key and defaulting to null when the key is absent.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginLevel(@Json(name="desc") val desc: String? = null, @Json(name="icon") val icon: String? = null, @Json(name="image") val image: String? = null, @Json(name="image_link") val imageLink: String? = null, @Json(name="level_name") val levelName: String? = null, @Json(name="link") val link: String? = null, @Json(name="number") val number: Int? = null, @Json(name="title") val title: String? = null)
