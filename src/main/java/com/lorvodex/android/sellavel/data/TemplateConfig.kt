/*
 * Holds the nullable package and js sections read from a JSON object.
 */
package com.lorvodex.android.sellavel.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TemplateConfig(
        @Json(name = "package") val packageInfo: TemplatePackage?,
        @Json(name = "js") val jsInfo: JsInfo?
)
