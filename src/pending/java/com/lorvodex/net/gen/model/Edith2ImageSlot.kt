package com.lorvodex.net.gen.model

import json.stream.q_2
import json.stream.s

/**
 * Every field is optional and defaults to null, so an empty object parses.
 */
@s(generateAdapter = true)
public data class Edith2ImageSlot(
  @q_2(name = "abilities")
  public val abilities: Array<Int>? = null,
  @q_2(name = "extra_cv_json")
  public val extraCvJson: String? = null,
  @q_2(name = "replace")
  public val replace: Boolean? = null
)
