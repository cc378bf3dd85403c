package com.lorvodex.net.gen.model

import json.JsonModel
import json.JsonName

/**
 * Single optional field; an empty object yields flag = null.
 */
@JsonModel(generateAdapter = true)
data class JarvisGROWTHTrackFlag(
	@JsonName(name = "flag") val flag: String? = null,
)
