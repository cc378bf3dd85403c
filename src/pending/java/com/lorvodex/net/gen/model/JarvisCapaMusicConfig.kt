package com.lorvodex.net.gen.model

import json.stream.q_2
import json.stream.s

/**
 * There are no defaults, so all four keys are required and none may be null.
 */
@s(generateAdapter = true)
data class JarvisCapaMusicConfig (
    @q_2(name = "cd_color")
    val cdColor: kotlin.String,

    @q_2(name = "singer")
    val singer: kotlin.String,

    @q_2(name = "performer")
    val performer: kotlin.String,

    @q_2(name = "cd_icon")
    val cdIcon: kotlin.String

)
