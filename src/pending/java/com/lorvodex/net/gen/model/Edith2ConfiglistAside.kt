package com.lorvodex.net.gen.model

import json.stream.q_2
import json.stream.s

/**
 * Every field defaults to null, and equality compares topics by array identity, not contents.
 */
@s(generateAdapter = true)
data class Edith2ConfiglistAside (
    @q_2(name = "speaker")
    val speaker: kotlin.String? = null,
    @q_2(name = "profile")
    val profile: kotlin.String? = null,
    @q_2(name = "frontend")
    val frontend: kotlin.String? = null,
    @q_2(name = "backend")
    val backend: kotlin.String? = null,
    @q_2(name = "topics")
    val topics: Array<Edith2ConfiglistTopicInfo>? = null
) {
}
