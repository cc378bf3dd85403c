/*
 * Declares the value type that Edith2ConfiglistTitleFontsJsonAdapter reads and writes: seventeen
 * nullable properties, each bound by @Json to a snake_case JSON name and defaulting to null. An
 * empty JSON object therefore yields an instance with every property null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A data class compares the fontStyles and topics arrays by reference in equals and hashCode, so
 * two instances read from identical JSON are equal only if both arrays are null or shared.
 */
@JsonClass(generateAdapter = true)
data class Edith2ConfiglistTitleFonts(
    @Json(name = "id")
    val id: Int? = null,
    @Json(name = "real_id")
    val realId: Int? = null,
    @Json(name = "name")
    val name: String? = null,
    @Json(name = "icon")
    val icon: String? = null,
    @Json(name = "md5")
    val md5: String? = null,
    @Json(name = "font_styles")
    val fontStyles: Array<Edith2ConfiglistFontStyles>? = null,
    @Json(name = "source_package_url")
    val sourcePackageUrl: String? = null,
    @Json(name = "source_package_md5")
    val sourcePackageMd5: String? = null,
    @Json(name = "processor_type")
    val processorType: Int? = null,
    @Json(name = "type")
    val type: Int? = null,
    @Json(name = "text_package")
    val textPackage: String? = null,
    @Json(name = "dynamic_source_package_url")
    val dynamicSourcePackageUrl: String? = null,
    @Json(name = "dynamic_source_package_md5")
    val dynamicSourcePackageMd5: String? = null,
    @Json(name = "text")
    val text: String? = null,
    @Json(name = "support_smart_color_type")
    val supportSmartColorType: String? = null,
    @Json(name = "default_color")
    val defaultColor: String? = null,
    @Json(name = "topics")
    val topics: Array<Edith2ConfiglistTopic>? = null,
)
