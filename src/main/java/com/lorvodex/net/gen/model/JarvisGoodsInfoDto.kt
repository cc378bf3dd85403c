package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json
import java.math.BigDecimal

/**
 * goods
 */
@JsonClass(generateAdapter = true)
data class JarvisGoodsInfoDto (
	/**
	 * id
	 */
	@Json(name = "id") val id: String? = null,
	/**
	 * image
	 */
	@Json(name = "image") val image: String? = null,
	/**
	 * price
	 */
	@Json(name = "price") val price: BigDecimal? = null,
	/**
	 * subtitle
	 */
	@Json(name = "subtitle") val subtitle: String? = null,
	/**
	 * price_desc
	 */
	@Json(name = "price_desc") val priceDesc: String? = null,
)
