/*
 * Holds one good's fields as read from JSON: ids, price, display texts and type strings, each
 * nullable and defaulting to null.
 */
package com.lorvodex.net.gen.model

import java.math.BigDecimal

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * price is a BigDecimal, which Moshi's built-in adapters don't cover, so the Moshi instance needs
 * an adapter for it added.
 */
@JsonClass(generateAdapter = true)
data class JarvisCapaGoodInfo(
  @Json(name = "product_id") val productId: String? = null,
  @Json(name = "id") val id: String? = null,
  @Json(name = "package_id") val packageId: String? = null,
  @Json(name = "price") val price: BigDecimal? = null,
  @Json(name = "subtitle") val subtitle: String? = null,
  @Json(name = "image") val image: String? = null,
  @Json(name = "price_desc") val priceDesc: String? = null,
  @Json(name = "type") val type: String? = null,
  @Json(name = "ui_type") val uiType: String? = null
)
