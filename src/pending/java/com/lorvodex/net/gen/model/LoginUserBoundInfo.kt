package com.lorvodex.net.gen.model

@json.stream.JsonClass(generateAdapter = true)
data class LoginUserBoundInfo(
    @json.stream.Json(name = "ndiscovery")
    @kotlin.jvm.JvmField
    val ndiscovery: Int? = null,
    @json.stream.Json(name = "register_channel")
    @kotlin.jvm.JvmField
    val registerChannel: String? = null,
    @json.stream.Json(name = "is_redclub")
    @kotlin.jvm.JvmField
    val isRedclub: Boolean? = null,
    @json.stream.Json(name = "create_time")
    @kotlin.jvm.JvmField
    val createTime: String? = null,
    @json.stream.Json(name = "phone")
    @kotlin.jvm.JvmField
    val phone: String? = null,
    @json.stream.Json(name = "zone")
    @kotlin.jvm.JvmField
    val zone: String? = null,
    @json.stream.Json(name = "weibo")
    @kotlin.jvm.JvmField
    val weibo: String? = null,
    @json.stream.Json(name = "qq")
    @kotlin.jvm.JvmField
    val qq: String? = null,
    @json.stream.Json(name = "weixin")
    @kotlin.jvm.JvmField
    val weixin: String? = null,
    @json.stream.Json(name = "facebook")
    @kotlin.jvm.JvmField
    val facebook: String? = null,
    @json.stream.Json(name = "huawei")
    @kotlin.jvm.JvmField
    val huawei: String? = null,
    @json.stream.Json(name = "apple")
    @kotlin.jvm.JvmField
    val apple: String? = null,
    @json.stream.Json(name = "is_bound")
    @kotlin.jvm.JvmField
    val isBound: Boolean? = null,
    @json.stream.Json(name = "id")
    @kotlin.jvm.JvmField
    val id: String? = null,
    @json.stream.Json(name = "name")
    @kotlin.jvm.JvmField
    val name: String? = null,
    @json.stream.Json(name = "desc")
    @kotlin.jvm.JvmField
    val desc: String? = null,
    @json.stream.Json(name = "image")
    @kotlin.jvm.JvmField
    val image: String? = null,
    @json.stream.Json(name = "image_size_large")
    @kotlin.jvm.JvmField
    val imageSizeLarge: String? = null,
    @json.stream.Json(name = "followed")
    @kotlin.jvm.JvmField
    val followed: Boolean? = null,
    @json.stream.Json(name = "red_official_verified")
    @kotlin.jvm.JvmField
    val redOfficialVerified: Boolean? = null,
    @json.stream.Json(name = "red_official_verify_type")
    @kotlin.jvm.JvmField
    val redOfficialVerifyType: Int? = null,
    @json.stream.Json(name = "show_red_official_verify_icon")
    @kotlin.jvm.JvmField
    val showRedOfficialVerifyIcon: Boolean? = null,
    @json.stream.Json(name = "group_id")
    @kotlin.jvm.JvmField
    val groupId: String? = null,
    @json.stream.Json(name = "red_id")
    @kotlin.jvm.JvmField
    val redId: String? = null,
    @json.stream.Json(name = "userid")
    @kotlin.jvm.JvmField
    val userid: String? = null,
    @json.stream.Json(name = "nickname")
    @kotlin.jvm.JvmField
    val nickname: String? = null,
    @json.stream.Json(name = "images")
    @kotlin.jvm.JvmField
    val images: String? = null
)
