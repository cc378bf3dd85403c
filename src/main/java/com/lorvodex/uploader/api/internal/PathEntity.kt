/*
 * Gson model mapping the JSON keys "biz", "type" and "path" to business, type and path.
 */
package com.lorvodex.uploader.api.internal

import com.google.gson.annotations.SerializedName

internal data class PathEntity(
    @SerializedName("biz")
    val business: Int,
    @SerializedName("type")
    val type: String?,
    @SerializedName("path")
    val path: String?
)
