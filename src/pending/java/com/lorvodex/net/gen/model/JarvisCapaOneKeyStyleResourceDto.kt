package com.lorvodex.net.gen.model

import json.stream.JsonModel
import json.stream.JsonName

/**
 * Both fields default to null, so either may be missing from the JSON.
 */
@JsonModel(generateAdapter = true)
data class JarvisCapaOneKeyStyleResourceDto(
  @JsonName(name = "filter") val filter: JarvisCapaFilterDTO? = null,
  @JsonName(name = "special_effect") val specialEffect: JarvisCapaSpecialEffectDto? = null
)
