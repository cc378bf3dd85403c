/*
 * Holds one sideslip_images entry: an image URL and a user, both nullable and defaulting to null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter=true)
data class Edith2ImageTemplateSlieSlipImage(
    @Json(name = "image_url")
    val imageUrl:String?=null,
    @Json(name = "user")
    val user:Edith2ConfiglistUserInfo?=null,
)
