/*
 * Every property has a default, so XavChatBotConfig() builds without arguments.
 */
package com.lorvodex.library.videoedit.chatbot

data class XavChatBotConfig(
    var url: String = "unknow",
    var userId: String = "unknow",
    var voice: String = "db30",
    var scene: String ="占星师娜娜",
)
