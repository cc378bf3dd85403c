package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

/**
 * Jarvis data model
 *
 */
@JsonClass(generateAdapter = true)
data class JarvisLiveProductInfo(
    @Json(name = "product_id")
    val productId: String? = null,
    @Json(name = "price")
    val price: java.math.BigDecimal? = null,
    @Json(name = "subtitle")
    val subtitle: String? = null,
    @Json(name = "image")
    val image: String? = null,
    @Json(name = "price_desc")
    val priceDesc: String? = null,
    @Json(name = "type")
    val type: String? = null,
    @Json(name = "ui_type")
    val uiType: String? = null
)
