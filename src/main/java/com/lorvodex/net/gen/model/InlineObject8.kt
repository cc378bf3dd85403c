package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @param password 密码
 * @param zone 区号
 * @param phone 手机号
 * @param source 注册来源
 */
@JsonClass(generateAdapter = true)
data class InlineObject8 (

    /* 密码 */
    @Json(name = "password")
    val password: String? = null,

    /* 区号 */
    @Json(name = "zone")
    val zone: String? = null,

    /* 手机号 */
    @Json(name = "phone")
    val phone: String? = null,

    @Json(name = "idfa")
    val idfa: String? = null,

    @Json(name = "idfv")
    val idfv: String? = null,

    @Json(name = "android_id")
    val androidId: String? = null,

    @Json(name = "gaid")
    val gaid: String? = null,

    @Json(name = "oaid")
    val oaid: String? = null,

    @Json(name = "pasteboard")
    val pasteboard: String? = null,

    @Json(name = "category")
    val category: String? = null,

    @Json(name = "android_version")
    val androidVersion: String? = null,

    @Json(name = "mac")
    val mac: String? = null,

    @Json(name = "attribution_id")
    val attributionId: String? = null,

    @Json(name = "imei_encrypted")
    val imeiEncrypted: String? = null,

    @Json(name = "ruleId")
    val ruleId: Int? = null,

    @Json(name = "after_register")
    val afterRegister: Boolean? = null,

    @Json(name = "acct_group_id")
    val acctGroupId: String? = null,

    /* 注册来源 */
    @Json(name = "source")
    val source: String? = null

)
