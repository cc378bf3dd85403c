package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @property desc 描述
 * @property nickname 昵称
 * @property fans 粉丝数
 * @property likes 获赞数量
 * @property redOfficialVerified red官方认证开关
 * @property redOfficialVerifyType red官方认证类型
 * @property showRedOfficialVerifyIcon 是否显示红官方认证图标
 * @property type 用户类型
 * @property uiType ui类型
 */
@JsonClass(generateAdapter = true)
data class JarvisCapaUserInfo(

    @Json(name = "desc") val desc: String? = null,

    @Json(name = "nickname") val nickname: String? = null,

    @Json(name = "images") val images: String? = null,

    @Json(name = "rid") val rid: String? = null,

    @Json(name = "fans") val fans: java.math.BigDecimal? = null,

    @Json(name = "likes") val likes: java.math.BigDecimal? = null,

    @Json(name = "ndiscovery") val ndiscovery: java.math.BigDecimal? = null,

    @Json(name = "red_official_verified") val redOfficialVerified: Boolean? = null,

    @Json(name = "red_official_verify_type") val redOfficialVerifyType: java.math.BigDecimal? = null,

    @Json(name = "show_red_official_verify_icon") val showRedOfficialVerifyIcon: Boolean? = null,

    @Json(name = "userid") val userid: String? = null,

    @Json(name = "type") val type: String? = null,

    @Json(name = "ui_type") val uiType: String? = null,
)
