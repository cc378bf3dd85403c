/*
 * Holds a list of image template categories together with a count; both are null when their JSON
 * keys are missing.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class Edith2ImageTemplateCategoryResp(@Json(name = "image_template_categories") val imageTemplateCategories : Array<Edith2ImageTemplateCategory>? =
               null,
                                           @Json(name = "count") val count : BigDecimal? =
               null)
