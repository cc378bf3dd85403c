/*
 * Wraps one nullable Edith2SpecialEffect read from the special_effect key, null when absent.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2SingleSpecialEffectResponse(
	@Json(name = "special_effect")
	val specialEffect: Edith2SpecialEffect? = null
)
