/*
 * Pairs an optional filter and special effect, read from the filter and special_effect keys; each
 * defaults to null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class JarvisCapaOneKeyStyleResourceDto(
  @Json(name = "filter") val filter: JarvisCapaFilterDTO? = null,
  @Json(name = "special_effect") val specialEffect: JarvisCapaSpecialEffectDto? = null
)
