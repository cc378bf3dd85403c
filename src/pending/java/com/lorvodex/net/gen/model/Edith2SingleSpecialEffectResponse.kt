package com.lorvodex.net.gen.model

import json.stream.Json
import json.stream.JsonClass

/**
 * Wraps one optional effect; an absent key yields a null specialEffect.
 */
@JsonClass(generateAdapter = true)
data class Edith2SingleSpecialEffectResponse(
	@Json(name = "special_effect")
	val specialEffect: Edith2SpecialEffect? = null
)
