/*
 * Holds one font entry decoded by Moshi: id, name and the source package URL and MD5 are required,
 * while the two play timings may be absent and then default to null.
 */
package com.lorvodex.net.gen.model

import java.math.BigDecimal
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JarvisCapaEffectFont(
    @Json(name = "id") val id: BigDecimal,
    @Json(name = "name") val name: String,
    @Json(name = "source_package_url") val sourcePackageUrl: String,
    @Json(name = "source_package_md5") val sourcePackageMd5: String,
    @Json(name = "play_start_time") val playStartTime: BigDecimal? = null,
    @Json(name = "play_duration") val playDuration: BigDecimal? = null
)
