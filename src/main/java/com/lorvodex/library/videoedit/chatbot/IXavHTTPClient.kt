/*
 * Sends a body map to a URL and reports either the response string or a Throwable to one callback.
 */
package com.lorvodex.library.videoedit.chatbot

interface IXavHTTPClient {
    fun post(url: String, body: Map<String, Any>, encoding: BodyEncoding, headers: Map<String, String>?, callback: (String?, Throwable?) -> Unit)
}
