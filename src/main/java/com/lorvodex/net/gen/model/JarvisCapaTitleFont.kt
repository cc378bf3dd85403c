/*
 * Describes a font resource: its identity, icon, name and styles, its static and dynamic source
 * package URLs with their MD5 values, its text and its type.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.math.BigDecimal

/**
 * Unlike JarvisCapaTexts, no property here has a default, so every one must be passed to the
 * constructor, though each may be null; the array property compares by reference in equals.
 */
@JsonClass(generateAdapter = true)
data class JarvisCapaTitleFont(
    @Json(name = "id")
    val id: BigDecimal?,
    @Json(name = "icon")
    val icon: String?,
    @Json(name = "name")
    val name: String?,
    @Json(name = "font_styles")
    val fontStyles: Array<JarvisFontStyleDto>?,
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
