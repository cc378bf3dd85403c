/*
 * Holds a card hash array, nested music details, image, name, desc and an int id; every property
 * is nullable, defaults to null and maps to the JSON key in its @Json.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class JarvisCapaOneKeyStyleDTO(
  @Json(name = "card_hash_list")
  val cardHashList: Array<JarvisCapaCardHashDTO>? = null,
  @Json(name = "music_info")
  val musicInfo: JarvisCapaOneKeyMusicDTO? = null,
  @Json(name = "image")
  val image: String? = null,
  @Json(name = "name")
  val name: String? = null,
  @Json(name = "desc")
  val desc: String? = null,
  @Json(name = "id")
  val id: Int? = null
)
