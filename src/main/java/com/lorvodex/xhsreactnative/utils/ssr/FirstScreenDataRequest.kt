package com.lorvodex.xhsreactnative.utils.ssr

/**
 * The body of a server-side-render request (RnFirstScreenService): the page and its bundle
 * versions, the page's query parameters, and the device values that the page's JS would read
 * (exported device constants, system info, status bar height), so the server renders for this
 * device.
 */
data class FirstScreenDataRequest(
    val type: Int,
    val rnName: String,
    val sessionId: String?,
    val queries: Map<String, String?>,
    val api: String?,
    val appVersion: String,
    val extra: String?,
    val versionCode: String,
    val downerId: String?,
    val brandType: String?,
    val additionalInfo: Map<String, Any>,
    val systemInfo: Map<String?, Any?>,
    val constants: Map<String, Any>?,
    val channel: String?,
)
