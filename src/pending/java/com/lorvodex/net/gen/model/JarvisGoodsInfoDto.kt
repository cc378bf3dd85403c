package com.lorvodex.net.gen.model

import json.JsonModel
import json.JsonName
import java.math.BigDecimal

/**
 * goods
 */
@JsonModel(generateAdapter = true)
data class JarvisGoodsInfoDto (
	/**
	 * id
	 */
	@JsonName(name = "id") val id: String? = null,
	/**
	 * image
	 */
	@JsonName(name = "image") val image: String? = null,
	/**
	 * price
	 */
	@JsonName(name = "price") val price: BigDecimal? = null,
	/**
	 * subtitle
	 */
	@JsonName(name = "subtitle") val subtitle: String? = null,
	/**
	 * price_desc
	 */
	@JsonName(name = "price_desc") val priceDesc: String? = null,
)
