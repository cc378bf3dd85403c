package com.lorvodex.net.gen.model

import json.stream.q_2
import json.stream.s

/**
 * The JSON key is the camelCase "videoTemplateBanners", which must match the adapter's options
 * exactly.
 */
@s(generateAdapter = true)
data class JarvisVideoTemplateBannerModel(
    @q_2(name = "videoTemplateBanners") val videoTemplateBanners: Array<JarvisVideoTemplateBanner>? = null
)
