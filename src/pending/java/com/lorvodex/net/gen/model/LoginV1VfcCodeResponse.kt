package com.lorvodex.net.gen.model

import json.stream.Json
import json.stream.JsonClass

/**
 * The only property defaults to null, so an absent user_exists reads as null.
 */
@JsonClass(generateAdapter = true)
public data class LoginV1VfcCodeResponse(

  @Json(name = "user_exists")
  public val userExists: Boolean? = null,
)
