package com.lorvodex.net.gen.model

import json.stream.q_2
import json.stream.s

/**
 * Array property, so the generated equals and hashCode compare it by reference.
 */
@s(generateAdapter = true)
public data class Edith2ConfiglistnotExistFileIds(
  @q_2(name = "notExistFileIds")
  public val notExistFileIds: Array<String>
)
