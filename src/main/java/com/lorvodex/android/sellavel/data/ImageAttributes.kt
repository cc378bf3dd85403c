package com.lorvodex.android.sellavel.data

import com.google.gson.JsonObject
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 图片组件参数描述类
 */
@JsonClass(generateAdapter = true)
data class ImageAttributes(
    @Json(name = "src") var src: String = "",
    @Json(name = "src_dark") var srcDark:String = "",
    @Json(name = "fail") val fail:String = "",
    @Json(name = "fail_dark") val failDark:String = "",
    @Json(name = "fade_able") var fadeAble: Boolean = false,
    @Json(name = "fade_duration") var fadeDuration: Float = 0.2f,
    @JvmField
    @Json(name = "scale_type") var scaleType: String? = null,
    @Json(name = "image_apm_info") var imgApmInfo: JsonObject? = null
) : Attributes()
