package com.lorvodex.net.gen.model

import json.stream.q_2
import json.stream.s

/**
 * token, opToken and operator are non-null with no default; every other field defaults to null.
 * InlineObject10JsonAdapter looks up the constructor by this exact parameter order and types, and
 * bit n of its mask maps to parameter n, so reordering or inserting fields must be mirrored there.
 */
@s(generateAdapter = true)

data class InlineObject10 (

    @q_2(name="token"             ) val token            : String,
    @q_2(name="op_token"          ) val opToken          : String,
    @q_2(name="operator"          ) val operator         : String,
    @q_2(name="phone_operator"    ) val phoneOperator    : String?=null,
    @q_2(name="md5"               ) val md5              : String?=null,
    @q_2(name="idfa"              ) val idfa             : String?=null,
    @q_2(name="idfv"              ) val idfv             : String?=null,
    @q_2(name="android_id"        ) val androidId        : String?=null,
    @q_2(name="channel"           ) val channel          : String?=null,
    @q_2(name="gaid"              ) val gaid             : String?=null,
    @q_2(name="oaid"              ) val oaid             : String?=null,
    @q_2(name="pasteboard"        ) val pasteboard       : String?=null,
    @q_2(name="category"          ) val category         : String?=null,
    @q_2(name="android_version"   ) val androidVersion   : String?=null,
    @q_2(name="mac"               ) val mac              : String?=null,
    @q_2(name="attribution_id"    ) val attributionId    : String?=null,
    @q_2(name="imei_encrypted"    ) val imeiEncrypted    : String?=null,
    @q_2(name="ruleId"            ) val ruleId           : Int?=null,
    @q_2(name="after_register"    ) val afterRegister    : Boolean?=null,
    @q_2(name="acct_group_id"     ) val acctGroupId      : String?=null,
    @q_2(name="source"            ) val source           : String?=null

)
