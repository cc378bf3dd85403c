package com.lorvodex.net.gen.model

import json.stream.q_2
import json.stream.s

/**
 * The generated equals compares this array by reference, not by content.
 */
@s(generateAdapter = true)
public data class Edith2BatchSpecialEffectResponse(
    @q_2(name = "special_effects")
    public val specialEffects: Array<Edith2SpecialEffect>? = null,
)
