package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 一键成片请求
 */
@JsonClass(generateAdapter = true)
data class JarvisCapaGenerateOneKeyStyleRequest(
    @Json(name="highlight_strategy")
    val highlightStrategy: Int? = null,
    @Json(name="file_infos")
    val fileInfos: Array<JarvisCapaGenerateOneKeyStyleFileDTO>? = null
)
