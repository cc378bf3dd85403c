/*
 * Holds a DNS lookup outcome and passes errorMsg up to BaseResponse.
 */
package app.model.response

import com.google.gson.annotations.SerializedName

data class DnsResult(
    val resolve_type: String? = "",
    val ip_list: List<String>? = null,
    @SerializedName("error_msg") var errorMsg: String = ""
): BaseResponse(errorMsg) {
    /**
     * Success ignores errorMsg: only a non-null, non-empty ip_list counts.
     */
    override fun isOk() = !ip_list.isNullOrEmpty()
}
