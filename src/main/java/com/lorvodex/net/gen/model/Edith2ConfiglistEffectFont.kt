/*
 * Holds one effect font entry mapped from JSON: id, name, source package URL and its MD5 are
 * required, while play start time and duration default to null when absent.
 */
package com.lorvodex.net.gen.model

import java.math.BigDecimal
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Edith2ConfiglistEffectFont(
    @Json(name = "id") public val id: BigDecimal,
    @Json(name = "name") public val name: String,
    @Json(name = "source_package_url") public val sourcePackageUrl: String,
    @Json(name = "source_package_md5") public val sourcePackageMd5: String,
    @Json(name = "play_start_time") public val playStartTime: BigDecimal? = null,
    @Json(name = "play_duration") public val playDuration: BigDecimal? = null
)
