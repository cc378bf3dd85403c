package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 外部依赖 st-tools 二进制配置
 */
@JsonClass(generateAdapter = true)
public data class JarvisCapaStToolConfig(
    @Json(name = "license")
    val license: JarvisCapaLicense?,
    @Json(name = "model_test_resources")
    val modelTestResources: Array<JarvisCapaModelTestResource>?
)
