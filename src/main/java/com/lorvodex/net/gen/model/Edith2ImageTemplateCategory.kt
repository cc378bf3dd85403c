/*
 * Models one image template category whose numeric id, name and weight are all optional and
 * default to null when absent.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class Edith2ImageTemplateCategory(@Json(name = "id") val id : BigDecimal? = null,
                                       @Json(name = "name") val name : String? = null,
                                       @Json(name = "weight") val weight : BigDecimal? =
                                               null)
