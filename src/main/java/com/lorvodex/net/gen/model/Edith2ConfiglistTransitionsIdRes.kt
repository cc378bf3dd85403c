/*
 * Response body that pairs a result object with one transition; both are optional and stay null
 * when their keys are absent.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2ConfiglistTransitionsIdRes (

  @Json(name = "result")
  val result: Edith2CreateResultCommonResult? = null,

  @Json(name = "transition")
  val transition: Edith2ConfiglistTransition? = null
)
