package com.lorvodex.net.gen.model

import json.stream.q_2
import json.stream.s

/**
 * ruleId defaults to null, so InlineObject1() builds an instance with no arguments.
 */
@s(generateAdapter = true)

data class InlineObject1 (

    @q_2(name="ruleId") val ruleId: Int? = null

)
