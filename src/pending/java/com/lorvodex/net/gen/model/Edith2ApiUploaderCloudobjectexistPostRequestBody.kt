package com.lorvodex.net.gen.model

import json.stream.Json
import json.stream.JsonClass

/**
 * cloudObjects has no default, and reading fails if it is absent or null.
 */
@JsonClass(generateAdapter = true)
data class Edith2ApiUploaderCloudobjectexistPostRequestBody(
  @Json(name = "cloudObjects")
  val cloudObjects: Array<Edith2cloudObject>
)
