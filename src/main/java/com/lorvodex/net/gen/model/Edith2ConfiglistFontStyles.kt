/*
 * Holds a font style entry whose text package and MD5 strings are both optional and default to
 * null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Edith2ConfiglistFontStyles(
    @Json(name = "text_package") public val textPackage: String? = null,
    @Json(name = "md5") public val md5: String? = null
)
