package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 *
 * @param requests 请求体
 *
 */


@JsonClass(generateAdapter = true)
data class Edith2ApiSnsV1MediaAiPhoto3dPostRequestBody(

    /* 请求体 */
    @Json(name = "requests")
    val requests: ApiSnsV1MediaAiPhoto3dRequests

)
