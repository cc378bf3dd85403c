/*
 * Turns a UrtNode into a Gson JsonObject. urtIndex and pId are always written, pKey and eventId
 * only when non-empty, and params is nested as a JSON tree when it has entries; if converting
 * params fails, the error is logged and the object is returned without params.
 */
package com.lorvodex.smarttracking.pass.urt.utils

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.lorvodex.smarttracking.pass.urt.bean.UrtNode
import java.lang.reflect.Type

internal class UrtNodeSerializer : JsonSerializer<Any> {

    override fun serialize(
        src: Any?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // src must be a UrtNode: a null or any other type makes this cast throw before any JSON is
        // built.
        val element = src as UrtNode
        val jsonObject = JsonObject()
        jsonObject.addProperty("urtIndex", element.urtIndex)
        jsonObject.addProperty("pId", element.pId)
        if (element.pKey.isNotEmpty()) {
            jsonObject.addProperty("pKey", element.pKey)
        }
        if (element.eventId.isNotEmpty()) {
            jsonObject.addProperty("eventId", element.eventId)
        }
        try {
            if (element.params.isNotEmpty()) {
                // A new Gson with default settings converts params, so no custom adapters apply to
                // the nested values.
                jsonObject.add("params", Gson().toJsonTree(element.params))
            }
        } catch (e: Exception) {
            ComparisonHelper.log("Tracker-" + "UrtNodeSerializer", "params to json string error $e")
        }
        return jsonObject
    }
}
