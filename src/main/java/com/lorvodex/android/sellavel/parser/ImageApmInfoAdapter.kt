/*
 * Turns a decoded JSON object map into a Gson JsonObject through GsonProvider's plain Gson
 * instance.
 */
package com.lorvodex.android.sellavel.parser

import app.canvas.support.DslLogger
import app.threads.GsonProvider
import com.google.gson.JsonObject
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ImageApmInfoAdapter {

    @Suppress("PrivatePropertyName")
    private val tag = "ImageApmInfoAdapter"

    @FromJson
    fun fromJson(imageApmInfoMap: Map<String, Any>): JsonObject? {
        // Any exception during conversion is logged under this adapter's tag and yields null
        // instead of failing the read.
        return try {
            GsonProvider.plainGson.toJsonTree(imageApmInfoMap).asJsonObject
        }catch (exception: Exception){
            DslLogger.error(tag,exception){ "dsl image apm info parse error" }
            null
        }
    }

    @ToJson
    fun toJson(imageApmInfo: JsonObject): String {
        return ""
    }

}
