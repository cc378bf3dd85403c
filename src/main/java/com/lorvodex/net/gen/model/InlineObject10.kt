/*
 * Carries the token, opToken and operator strings together with optional device, channel and
 * attribution fields, mapped by Moshi to the keys named in each annotation. Only token, opToken
 * and operator are non-null and lack a default; every other field defaults to null. All keys are
 * snake_case except ruleId, which keeps its camelCase name.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Because eighteen parameters have defaults, Kotlin also emits a constructor taking an extra
 * bitmask, which InlineObject10JsonAdapter calls reflectively.
 */
@JsonClass(generateAdapter = true)

data class InlineObject10 (

    @Json(name="token"             ) val token            : String,
    @Json(name="op_token"          ) val opToken          : String,
    @Json(name="operator"          ) val operator         : String,
    @Json(name="phone_operator"    ) val phoneOperator    : String?=null,
    @Json(name="md5"               ) val md5              : String?=null,
    @Json(name="idfa"              ) val idfa             : String?=null,
    @Json(name="idfv"              ) val idfv             : String?=null,
    @Json(name="android_id"        ) val androidId        : String?=null,
    @Json(name="channel"           ) val channel          : String?=null,
    @Json(name="gaid"              ) val gaid             : String?=null,
    @Json(name="oaid"              ) val oaid             : String?=null,
    @Json(name="pasteboard"        ) val pasteboard       : String?=null,
    @Json(name="category"          ) val category         : String?=null,
    @Json(name="android_version"   ) val androidVersion   : String?=null,
    @Json(name="mac"               ) val mac              : String?=null,
    @Json(name="attribution_id"    ) val attributionId    : String?=null,
    @Json(name="imei_encrypted"    ) val imeiEncrypted    : String?=null,
    @Json(name="ruleId"            ) val ruleId           : Int?=null,
    @Json(name="after_register"    ) val afterRegister    : Boolean?=null,
    @Json(name="acct_group_id"     ) val acctGroupId      : String?=null,
    @Json(name="source"            ) val source           : String?=null

)
