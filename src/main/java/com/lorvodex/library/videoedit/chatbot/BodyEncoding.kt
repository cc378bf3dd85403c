/*
 * Chooses whether IXavHTTPClient.post sends its body as form fields or as JSON.
 */
package com.lorvodex.library.videoedit.chatbot

enum class BodyEncoding {
    FORM_URL_ENCODED,
    JSON
}
