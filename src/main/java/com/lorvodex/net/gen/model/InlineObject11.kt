/*
 * Holds a nullable key and a non-null Int value, mapped by Moshi to "key" and "value".
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)

data class InlineObject11 (

    @Json(name="key"        ) val key        : String?,
    @Json(name="value"      ) val value      : Int,

)
