package com.lorvodex.net.gen.model

import json.stream.q_2
import json.stream.s

/**
 * value is a non-null Int, and neither field has a default, so both must be supplied at
 * construction; key may be null.
 */
@s(generateAdapter = true)

data class InlineObject11 (

    @q_2(name="key"        ) val key        : String?,
    @q_2(name="value"      ) val value      : Int,

)
