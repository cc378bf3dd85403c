package com.lorvodex.net.gen.model

import json.stream.q_2
import json.stream.s

/**
 * newSid has no default, so input without "new_sid" cannot produce an instance.
 */
@s(generateAdapter = true)
data class JarvisUserAuthorityRefreshSessionResult(
    @q_2(name = "new_sid") val newSid: String
)
