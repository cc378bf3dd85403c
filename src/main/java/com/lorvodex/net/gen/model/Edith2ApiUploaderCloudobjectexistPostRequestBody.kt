/*
 * Request body carrying a required array of Edith2cloudObject items, serialized under the
 * cloudObjects key.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2ApiUploaderCloudobjectexistPostRequestBody(
  @Json(name = "cloudObjects")
  val cloudObjects: Array<Edith2cloudObject>
)
