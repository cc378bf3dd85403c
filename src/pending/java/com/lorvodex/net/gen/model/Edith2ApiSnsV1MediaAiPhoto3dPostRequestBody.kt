package com.lorvodex.net.gen.model

import json.stream.q_2
import json.stream.s

/**
 *
 * @param requests 请求体
 *
 */


@s(generateAdapter = true)
data class Edith2ApiSnsV1MediaAiPhoto3dPostRequestBody(

    /* 请求体 */
    @q_2(name = "requests")
    val requests: ApiSnsV1MediaAiPhoto3dRequests

)
