/*
 * Pairs the common response fields with the optional initMsg text. Both are parsed from the same
 * map, so one set of keys feeds each.
 */
package com.lorvodex.library.videoedit.chatbot

import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

data class XavChatBotCreateBotRespData(
    var common: XavChatBotCommonRespData = XavChatBotCommonRespData(),
    @SerializedName(XavChatBotDef.INIT_MSG_KEY) var text: String? = null,
) {
    override fun toString(): String {
        return "XavChatBotCreateBotRespData(common=$common, text=$text)"
    }

    companion object {
        fun fromMap(map: Map<String, Any?>): XavChatBotCreateBotRespData {
            val common = XavChatBotCommonRespData.fromMap(map)
            // The safe cast leaves text null when initMsg is missing or is not a string, for
            // example a number.
            val text = map[XavChatBotDef.INIT_MSG_KEY] as? String
            return XavChatBotCreateBotRespData(common, text)
        }

        fun fromJsonString(jsonString: String): XavChatBotCreateBotRespData {
            val map: Map<String, Any?>? = gson.fromJson(jsonString, object : TypeToken<Map<String, Any?>>() {}.type)
            // If the JSON body is the literal null, map is null, and !! then throws
            // NullPointerException.
            return fromMap(map!!)
        }
    }
}
