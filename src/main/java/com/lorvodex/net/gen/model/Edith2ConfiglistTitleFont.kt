/*
 * Describes a font entry: id, icon, name, styles, source package locations with their MD5 strings,
 * processor type, text and type, each mapped from the JSON key in its @Json annotation.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

/**
 * Unlike the text entry, these parameters have no defaults, so every argument must be passed when
 * constructing it in code.
 */
@JsonClass(generateAdapter = true)
data class Edith2ConfiglistTitleFont(
        @Json(name = "id")
        val id: BigDecimal?,
        @Json(name = "icon")
        val icon: String?,
        @Json(name = "name")
        val name: String?,
        @Json(name = "font_styles")
        val fontStyles: Array<Edith2ConfiglistFontStyles>?,
        @Json(name = "source_package_url")
        val sourcePackageUrl: String?,
        @Json(name = "source_package_md5")
        val sourcePackageMd5: String?,
        @Json(name = "processor_type")
        val processorType: BigDecimal?,
        @Json(name = "dynamic_source_package_url")
        val dynamicSourcePackageUrl: String?,
        @Json(name = "dynamic_source_package_md5")
        val dynamicSourcePackageMd5: String?,
        @Json(name = "text")
        val text: String?,
        @Json(name = "type")
        val type: BigDecimal?
)
