package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @param zipUrl zip 文件地址
 * @param zipMd5 zip 包 md5
 * @param outputExtraArgs 输出附加参数
 */

@JsonClass(generateAdapter = true)
data class Edith2ConfiglistEffectCvRes (

    /* zip 文件地址 */
    @Json(name = "zip_url")
    val zipUrl: String? = null,

    /* zip 包 md5 */
    @Json(name = "zip_md5")
    val zipMd5: String? = null,

    /* 输出附加参数 */
    @Json(name = "output_extra_args")
    val outputExtraArgs: String? = null

)
