package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

/**
 * 模板列表
 */
@JsonClass(generateAdapter = true)
data class JarvisCapaTemplateRes (

    /* 作品列表信息 */
    @Json(name="photo_albums")  val photoAlbums: Array<JarvisCapaPhotoAlbums>?,

    /* 模板总数 */
    @Json(name="total_num")  val totalNum: BigDecimal?
)
