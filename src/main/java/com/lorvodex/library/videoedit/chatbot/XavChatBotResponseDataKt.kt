/*
 * Holds one module-internal default Gson that the response parsers reuse.
 */
@file:JvmName("XavChatBotResponseDataKt")

package com.lorvodex.library.videoedit.chatbot

import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal val gson: Gson = GsonBuilder().create()
