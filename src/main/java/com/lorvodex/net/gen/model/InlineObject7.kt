/*
 * Models a twenty-field JSON object. It repeats the device and install identifiers of
 * InlineObject6, adds openid, code, type and last_login, and has no channel field. Moshi reads and
 * writes it through a generated adapter that the annotation below asks for.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InlineObject7(
    @Json(name = "token")
    val token: String? = null,
    @Json(name = "openid")
    val openid: String? = null,
    @Json(name = "code")
    val code: String? = null,
    @Json(name = "type")
    val type: String? = null,
    @Json(name = "last_login")
    val lastLogin: String? = null,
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
    @Json(name = "source")
    val source: String? = null
)
