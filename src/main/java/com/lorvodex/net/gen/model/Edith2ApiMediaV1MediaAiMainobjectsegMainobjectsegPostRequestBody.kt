/*
 * Request body with one optional field, requests, carried under the JSON key requests and null by
 * default.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2ApiMediaV1MediaAiMainobjectsegMainobjectsegPostRequestBody(
    @Json(name = "requests") val requests: ApiMediaV1MediaAiMainobjectsegMainobjectsegRequests? = null
)
