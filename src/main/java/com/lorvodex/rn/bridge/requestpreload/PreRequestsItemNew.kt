/*
 * Describes one request to preload; its body stays an untyped Gson JsonElement, and overtime,
 * responseExpireTime and method are required.
 */
package com.lorvodex.rn.bridge.requestpreload

import androidx.annotation.Keep
import com.google.gson.JsonElement

@Keep
data class PreRequestsItemNew(
    val url: String?,
    val useSid: Boolean?,
    val headers: HashMap<String, String>?,
    val overtime: Long,
    val responseExpireTime: Long,
    val method: String,
    val body: JsonElement?,
    val matchRule: String?,
)
