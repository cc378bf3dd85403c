package com.lorvodex.net.gen.model

import json.stream.JsonModel
import json.stream.JsonName

/**
 * cardHashList is an Array, so the generated equals and hashCode treat it by reference, not by
 * content.
 */
@JsonModel(generateAdapter = true)
data class JarvisCapaOneKeyStyleDTO(
  @JsonName(name = "card_hash_list")
  val cardHashList: Array<JarvisCapaCardHashDTO>? = null,
  @JsonName(name = "music_info")
  val musicInfo: JarvisCapaOneKeyMusicDTO? = null,
  @JsonName(name = "image")
  val image: String? = null,
  @JsonName(name = "name")
  val name: String? = null,
  @JsonName(name = "desc")
  val desc: String? = null,
  @JsonName(name = "id")
  val id: Int? = null
)
