/*
 * Declares the request body that InlineObject5JsonAdapter reads and writes: seventeen optional
 * values, each mapped by @Json to its wire key.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true makes Moshi use the generated adapter. Every property defaults to null,
 * so an object built from {} and one built from all-null keys are equal. Property order must match
 * the adapter's constructor lookup.
 */
@JsonClass(generateAdapter = true)
data class InlineObject5 (

    @Json(name = "token")
    val token: kotlin.String? = null,

    @Json(name = "idfa")
    val idfa: kotlin.String? = null,

    @Json(name = "idfv")
    val idfv: kotlin.String? = null,

    @Json(name = "android_id")
    val androidId: kotlin.String? = null,

    @Json(name = "channel")
    val channel: kotlin.String? = null,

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
    val source: kotlin.String? = null

) {

}
