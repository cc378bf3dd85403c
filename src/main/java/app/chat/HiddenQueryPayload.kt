package app.chat

import com.google.gson.annotations.SerializedName

/**
 * hiddenQuery JSON 解析：{"type":"...", "params":{...}}
 */
data class HiddenQueryPayload(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("params")
    val params: HiddenQueryParams? = null
)
