/*
 * Wraps one optional ruleId, read and written by Moshi under the key "ruleId".
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)

data class InlineObject1 (

    @Json(name="ruleId") val ruleId: Int? = null

)
