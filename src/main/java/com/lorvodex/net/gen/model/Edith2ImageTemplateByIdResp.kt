/*
 * Holds the response for one image template, read from the optional JSON key
 * image_template_item_dto.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2ImageTemplateByIdResp(@Json(name = "image_template_item_dto") val imageTemplateItemDto : Edith2ImageTemplateInfo? = null)
