/*
 * Holds a JSON object of seventeen optional values, each nullable and defaulting to null, whose
 * @Json names set the wire keys. It shares most of its keys with InlineObject3, but it carries
 * user_id and device_password where InlineObject3 has mobile_token, zone and phone.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every parameter has a default, so any key may be omitted. An empty JSON object decodes to an
 * instance whose properties are all null.
 */
@JsonClass(generateAdapter =  true)
data class InlineObject4(
    @Json(name = "user_id")
    val userId: kotlin.String? = null,
    @Json(name = "device_password")
    val devicePassword: kotlin.String? = null,
    @Json(name = "idfa")
    val idfa: kotlin.String? = null,
    @Json(name = "idfv")
    val idfv: kotlin.String? = null,
    @Json(name = "android_id")
    val androidId: kotlin.String? = null,
    @Json(name = "gaid")
    val gaid: kotlin.String? = null,
    @Json(name = "oaid")
    val oaid: kotlin.String? = null,
    @Json(name = "pasteboard")
    val pasteboard: kotlin.String? = null,
    @Json(name = "category")
    val category: kotlin.String? = null,
    @Json(name = "android_version")
    val androidVersion: kotlin.String? = null,
    @Json(name = "mac")
    val mac: kotlin.String? = null,
    @Json(name = "attribution_id")
    val attributionId: kotlin.String? = null,
    @Json(name = "imei_encrypted")
    val imeiEncrypted: kotlin.String? = null,
    @Json(name = "ruleId")
    val ruleId: kotlin.Int? = null,
    @Json(name = "after_register")
    val afterRegister: kotlin.Boolean? = null,
    @Json(name = "acct_group_id")
    val acctGroupId: kotlin.String? = null,
    @Json(name = "source")
    val source: kotlin.String? = null,
    
) {}
