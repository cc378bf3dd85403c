package com.lorvodex.net.gen.model

import json.stream.q_2
import json.stream.s

@s(generateAdapter = true)
public data class Edith2FootprintingResponse(
  @q_2(name = "beats")
  public val beats: Array<Edith2LgsqBeatsModel>? = null
)
