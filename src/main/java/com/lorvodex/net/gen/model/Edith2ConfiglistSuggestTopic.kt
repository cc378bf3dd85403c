/*
 * Holds a topic entry whose ten properties are all nullable and default to null, each bound to a
 * snake_case JSON key through @Json. smart and allow_create decode as Booleans, while discuss_num
 * is typed as a String rather than a number. @JsonClass asks Moshi to use an adapter built for
 * this class.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Edith2ConfiglistSuggestTopic(
  @Json(name = "id")
  public val id: String? = null,
  @Json(name = "name")
  public val name: String? = null,
  @Json(name = "link")
  public val link: String? = null,
  @Json(name = "style")
  public val style: String? = null,
  @Json(name = "track_id")
  public val trackId: String? = null,
  @Json(name = "track_type")
  public val trackType: String? = null,
  @Json(name = "smart")
  public val smart: Boolean? = null,
  @Json(name = "discuss_num")
  public val discussNum: String? = null,
  @Json(name = "allow_create")
  public val allowCreate: Boolean? = null,
  @Json(name = "recommend_info")
  public val recommendInfo: String? = null,
)
