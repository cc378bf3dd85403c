/*
 * Holds 27 optional string, boolean and int values as an immutable data class that Moshi maps to
 * and from JSON. Every property is nullable and defaults to null, so a JSON body may leave out any
 * key, and an instance can be built with no arguments. @JvmField exposes each property to Java as
 * a public field instead of through a getter.
 */
package com.lorvodex.net.gen.model

@com.squareup.moshi.JsonClass(generateAdapter = true)
data class LoginUserBoundInfo(
    @com.squareup.moshi.Json(name = "ndiscovery")
    @kotlin.jvm.JvmField
    val ndiscovery: Int? = null,
    @com.squareup.moshi.Json(name = "register_channel")
    @kotlin.jvm.JvmField
    val registerChannel: String? = null,
    @com.squareup.moshi.Json(name = "is_redclub")
    @kotlin.jvm.JvmField
    val isRedclub: Boolean? = null,
    @com.squareup.moshi.Json(name = "create_time")
    @kotlin.jvm.JvmField
    val createTime: String? = null,
    @com.squareup.moshi.Json(name = "phone")
    @kotlin.jvm.JvmField
    val phone: String? = null,
    @com.squareup.moshi.Json(name = "zone")
    @kotlin.jvm.JvmField
    val zone: String? = null,
    @com.squareup.moshi.Json(name = "weibo")
    @kotlin.jvm.JvmField
    val weibo: String? = null,
    @com.squareup.moshi.Json(name = "qq")
    @kotlin.jvm.JvmField
    val qq: String? = null,
    @com.squareup.moshi.Json(name = "weixin")
    @kotlin.jvm.JvmField
    val weixin: String? = null,
    @com.squareup.moshi.Json(name = "facebook")
    @kotlin.jvm.JvmField
    val facebook: String? = null,
    @com.squareup.moshi.Json(name = "huawei")
    @kotlin.jvm.JvmField
    val huawei: String? = null,
    @com.squareup.moshi.Json(name = "apple")
    @kotlin.jvm.JvmField
    val apple: String? = null,
    @com.squareup.moshi.Json(name = "is_bound")
    @kotlin.jvm.JvmField
    val isBound: Boolean? = null,
    @com.squareup.moshi.Json(name = "id")
    @kotlin.jvm.JvmField
    val id: String? = null,
    @com.squareup.moshi.Json(name = "name")
    @kotlin.jvm.JvmField
    val name: String? = null,
    @com.squareup.moshi.Json(name = "desc")
    @kotlin.jvm.JvmField
    val desc: String? = null,
    @com.squareup.moshi.Json(name = "image")
    @kotlin.jvm.JvmField
    val image: String? = null,
    @com.squareup.moshi.Json(name = "image_size_large")
    @kotlin.jvm.JvmField
    val imageSizeLarge: String? = null,
    @com.squareup.moshi.Json(name = "followed")
    @kotlin.jvm.JvmField
    val followed: Boolean? = null,
    @com.squareup.moshi.Json(name = "red_official_verified")
    @kotlin.jvm.JvmField
    val redOfficialVerified: Boolean? = null,
    @com.squareup.moshi.Json(name = "red_official_verify_type")
    @kotlin.jvm.JvmField
    val redOfficialVerifyType: Int? = null,
    @com.squareup.moshi.Json(name = "show_red_official_verify_icon")
    @kotlin.jvm.JvmField
    val showRedOfficialVerifyIcon: Boolean? = null,
    @com.squareup.moshi.Json(name = "group_id")
    @kotlin.jvm.JvmField
    val groupId: String? = null,
    @com.squareup.moshi.Json(name = "red_id")
    @kotlin.jvm.JvmField
    val redId: String? = null,
    @com.squareup.moshi.Json(name = "userid")
    @kotlin.jvm.JvmField
    val userid: String? = null,
    @com.squareup.moshi.Json(name = "nickname")
    @kotlin.jvm.JvmField
    val nickname: String? = null,
    @com.squareup.moshi.Json(name = "images")
    @kotlin.jvm.JvmField
    val images: String? = null
)
