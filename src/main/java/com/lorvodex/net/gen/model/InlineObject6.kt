/*
 * Models a JSON object of seventeen optional fields, mostly device and install identifiers plus a
 * channel, category, source and registration flag, which Moshi reads and writes through the
 * generated adapter that the annotation below asks for.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InlineObject6(
    @Json(name = "token")
    val token: String? = null,
    @Json(name = "idfa")
    val idfa: String? = null,
    @Json(name = "idfv")
    val idfv: String? = null,
    @Json(name = "android_id")
    val androidId: String? = null,
    @Json(name = "channel")
    val channel: String? = null,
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
