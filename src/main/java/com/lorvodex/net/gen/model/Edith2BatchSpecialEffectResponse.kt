/*
 * Holds the optional special_effects array of a batch response, null when absent.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Edith2BatchSpecialEffectResponse(
    @Json(name = "special_effects")
    public val specialEffects: Array<Edith2SpecialEffect>? = null,
)
