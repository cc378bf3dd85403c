package com.lorvodex.net.gen.model

import json.stream.Json
import json.stream.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2StickerAnimationResponse(

    @Json(name = "sticker_animation")
    val stickerAnimation: Edith2StickerAnimation? = null
)
