package com.lorvodex.library.videoedit.chatbot

/**
 * The Map builders return null for null input without parsing; the String builders parse the
 * reply the client received. Each picks the matching companion parser.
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

    fun buildCommonResponseData(data: String) =
        XavChatBotCommonRespData.fromJsonString(data)

    fun buildCreateBotResponseData(data: String) =
        XavChatBotCreateBotRespData.fromJsonString(data)

    fun buildDestroyBotResponseData(data: String) =
        XavChatBotDestroyBotRespData.fromJsonString(data)

    fun buildGetVoiceAndScenesResponseData(data: String) =
        XavChatBotGetVoiceSceneRespData.fromJsonString(data)
}
