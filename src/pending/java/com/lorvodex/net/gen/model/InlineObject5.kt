package com.lorvodex.net.gen.model

import json.stream.q_2
import json.stream.s

/**
 * Every property defaults to null, so a missing key and a key sent as null give the same value.
 * The property order must match the options list, the constructor lookup and the argument order in
 * InlineObject5JsonAdapter.
 */
@s(generateAdapter = true)
data class InlineObject5 (

    @q_2(name = "token")
    val token: kotlin.String? = null,

    @q_2(name = "idfa")
    val idfa: kotlin.String? = null,

    @q_2(name = "idfv")
    val idfv: kotlin.String? = null,

    @q_2(name = "android_id")
    val androidId: kotlin.String? = null,

    @q_2(name = "channel")
    val channel: kotlin.String? = null,

    @q_2(name = "gaid")
    val gaid: kotlin.String? = null,

    @q_2(name = "oaid")
    val oaid: kotlin.String? = null,

    @q_2(name = "pasteboard")
    val pasteboard: kotlin.String? = null,

    @q_2(name = "category")
    val category: kotlin.String? = null,

    @q_2(name = "android_version")
    val androidVersion: kotlin.String? = null,

    @q_2(name = "mac")
    val mac: kotlin.String? = null,

    @q_2(name = "attribution_id")
    val attributionId: kotlin.String? = null,

    @q_2(name = "imei_encrypted")
    val imeiEncrypted: kotlin.String? = null,

    @q_2(name = "ruleId")
    val ruleId: kotlin.Int? = null,

    @q_2(name = "after_register")
    val afterRegister: kotlin.Boolean? = null,

    @q_2(name = "acct_group_id")
    val acctGroupId: kotlin.String? = null,

    @q_2(name = "source")
    val source: kotlin.String? = null

) {

}
