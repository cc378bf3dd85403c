package com.lorvodex.android.sellavel.data

import json.stream.Json
import json.stream.JsonClass

/**
 * Both parts are nullable and have no defaults.
 */
@JsonClass(generateAdapter = true)
data class TemplateConfig(
        @Json(name = "package") val packageInfo: TemplatePackage?,
        @Json(name = "js") val jsInfo: JsInfo?
)
