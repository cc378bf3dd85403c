package com.lorvodex.net.gen.model

import json.JsonModel
import json.JsonName

/**
 * Every property defaults to null, so an empty object parses.
 */
@JsonModel(generateAdapter = true)
data class JarvisGROWTHJpush(
	@JsonName(name = "title") val title: String? = null,
	@JsonName(name = "message") val message: String? = null,
	@JsonName(name = "extras") val extras: JarvisGROWTHJpushExtras? = null,
)
