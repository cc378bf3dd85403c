/*
 * Immutable trace record tying a point id and key to a page id, a CommonProto trace action and an
 * event id, read and written by Gson.
 */
package com.lorvodex.smarttracking.pass.check

import androidx.annotation.Keep
import app.proto4.CommonProto
import com.google.gson.annotations.SerializedName

@Keep
data class TraceItem(
        @SerializedName("pId")
        val pId: Int,
        @SerializedName("pKey")
        val pKey: String,
        @SerializedName("pageId")
        val pageId: String,
        @SerializedName("action")
        val action: CommonProto.TraceAction,
        @SerializedName("eventId")
        val eventId: String
)
