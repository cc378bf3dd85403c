/*
 * Holds the url and md5 strings of a license, both declared mutable and nullable.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class JarvisCapaLicense(
  @Json(name = "url")
  public var url: String?,
  @Json(name = "md5")
  public var md5: String?
)
