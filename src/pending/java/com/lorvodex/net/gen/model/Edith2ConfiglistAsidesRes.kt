package com.lorvodex.net.gen.model

import json.stream.q_2
import json.stream.s

/**
 * Defaults to null, and equality compares asides by array identity, not contents.
 */
@s(generateAdapter = true)
data class Edith2ConfiglistAsidesRes (
    @q_2(name = "asides")
    val asides: Array<Edith2ConfiglistAside>? = null
) {
}
