/*
 * Describes an alert: numeric id, style and expire_time as BigDecimal, several display strings,
 * and nested resource and link objects. Every property is nullable and defaults to null, so
 * properties left out of the JSON stay null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class JarvisCapaAlertConfig(
    @Json(name = "id")
    val id: BigDecimal? = null,
    @Json(name = "msg")
    val msg: String? = null,
    @Json(name = "title")
    val title: String? = null,
    @Json(name = "style")
    val style: BigDecimal? = null,
    @Json(name = "btn_text")
    val btnText: String? = null,
    @Json(name = "expire_time")
    val expireTime: BigDecimal? = null,
    @Json(name = "show_page")
    val showPage: String? = null,
    @Json(name = "guide_type")
    val guideType: String? = null,
    @Json(name = "resource")
    val resource: JarvisCapaAlertResourceConfig? = null,
    @Json(name = "link")
    val link: JarvisCapaAlertLink? = null
)
