/*
 * Request body with one optional requests field under the JSON key requests, null when absent.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2ApiMediaV1MediaAiPassersegPostRequestBody(
    @Json(name = "requests") val requests: ApiMediaV1MediaAiPassersegRequests? = null
)
