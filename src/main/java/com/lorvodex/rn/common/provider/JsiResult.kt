package com.lorvodex.rn.common.provider

import app.horizon.result.NativeResult
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * The answer of a JSI bridge call: a result code (0 for success), its message and the data, sent
 * to JS as JSON. The failure codes are the native bridge's.
 */
class JsiResult(val result: Int, val message: String, val data: JsonElement? = null) {
    fun toJson(): String {
        val json = JsonObject()
        json.addProperty("result", result)
        json.addProperty("message", message)
        if (data != null) {
            json.add("data", data)
        }
        return json.toString()
    }

    companion object {
        @JvmField
        val execError = JsiResult(-11000, NativeResult.errorMessage(-11000))

        @JvmField
        val wrongArgs = JsiResult(-12002, NativeResult.errorMessage(-12002))

        @JvmField
        val notImpl = JsiResult(-10000, NativeResult.errorMessage(-10000))
    }
}
