package com.lorvodex.net.gen.model

import json.JsonModel
import json.JsonName
import java.math.BigDecimal

/**
 * All defaults are null, so an explicit JSON null and a missing key produce equal objects.
 */
@JsonModel(generateAdapter = true)
data class JarvisGROWTHJpushExtras(
	@JsonName(name = "track_key") val trackKey: String? = null,
	@JsonName(name = "image") val image: String? = null,
	@JsonName(name = "link") val link: String? = null,
	@JsonName(name = "need_folded") val needFolded: Boolean? = null,
	@JsonName(name = "badge") val badge: BigDecimal? = null,
	@JsonName(name = "label") val label: String? = null,
	@JsonName(name = "prop_id") val propId: String? = null,
	@JsonName(name = "cid") val cid: String? = null,
)
