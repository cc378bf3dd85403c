package com.lorvodex.net.gen.model

import json.stream.q_2
import json.stream.s

@s(
  generateAdapter = true
)
/**
 * Both fields default to null, so a key missing from the JSON leaves its field null.
 */
data class JarvisCapaAlertLink(
  @param:q_2(name = "text") val text: String? = null,
  @param:q_2(name = "deeplink") val deeplink: String? = null
)
