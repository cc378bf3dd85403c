/*
 * Wraps the list of label lookups sent under the label_info_reqs JSON key.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JarvisBatchGetLabelInfoRequest(
    @Json(name = "label_info_reqs")
    val labelInfoReqs: Array<JarvisBatchGetLabelInfoRequestItem>?
)
