package com.lorvodex.library.videoedit.chatbot

/**
 * Every builder returns null for null input without parsing. The Map overloads and the String
 * overloads pick the matching companion parser.
 */
object XavChatBotResponseDataBuilder {
    fun buildCommonResponseData(data: Map<String, Any>?) =
        data?.let(XavChatBotCommonRespData.Companion::fromMap)

    fun buildCreateBotResponseData(data: Map<String, Any>?) =
        data?.let(XavChatBotCreateBotRespData.Companion::fromMap)

    fun buildDestroyBotResponseData(data: Map<String, Any>?) =
        data?.let(XavChatBotDestroyBotRespData.Companion::fromMap)

    fun buildGetVoiceAndScenesResponseData(data: Map<String, Any>?) =
        data?.let(XavChatBotGetVoiceSceneRespData.Companion::fromMap)

    fun buildCommonResponseData(data: String?) =
        data?.let(XavChatBotCommonRespData.Companion::fromJsonString)

    fun buildCreateBotResponseData(data: String?) =
        data?.let(XavChatBotCreateBotRespData.Companion::fromJsonString)

    fun buildDestroyBotResponseData(data: String?) =
        data?.let(XavChatBotDestroyBotRespData.Companion::fromJsonString)

    fun buildGetVoiceAndScenesResponseData(data: String?) =
        data?.let(XavChatBotGetVoiceSceneRespData.Companion::fromJsonString)
}
