/*
 * Serializes any String-keyed map to JSON text with a new default Gson.
 */
@file:JvmName("XavChatBotRequestBuilderKt")

package com.lorvodex.library.videoedit.chatbot

import com.google.gson.Gson

fun Map<String, Any>.toJsonString(): String = Gson().toJson(this)
