/*
 * Open class with no properties, mapped to an empty JSON object.
 */
package com.lorvodex.android.sellavel.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class SpanStyle
