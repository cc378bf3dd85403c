package app.model.response

import com.google.gson.annotations.SerializedName

import android.text.TextUtils

/**
 * 类型: class
 * 描述: 该类表示 TCP 连接结果，记录了 IP 地址、解析类型、连接详情以及可能出现的错误。
 *
 * 成员变量:
 *   - ip_list: String
 *       描述: IP 地址列表。
 *
 *   - resolve_type: String
 *       描述: 域名解析类型。
 *
 *   - detail: Map<String, String>
 *       描述: TCP 连接的详细信息。
 *
 *   - error_msg: String
 *       描述: 错误信息。
 *
 * 方法:
 *   - isOk(): 判断 TCP 连接是否成功。遍历 `detail` 中的每一项，若 "ms" 前的内容为大于 0 的整数，表示连接成功。
 */
data class TcpResult (
    var ip_list: String = "",
    var resolve_type: String = "",
    var detail: Map<String, String> = mutableMapOf(),
    @SerializedName("error_msg") var errorMsg: String = ""
) : BaseResponse(errorMsg) {

    override fun isOk(): Boolean {
        for (entry in detail) {
            // The index must be greater than 0 so that some text comes before "ms". For "35 ms"
            // the text "35" is read.
            val index = entry.value.indexOf("ms")
            if (index > 0) {
                val timeStr = entry.value.substring(0, index).trim()
                // Signs and decimals fail the digit check, so "12.5 ms", "-1 ms" and "0 ms" do not
                // count as success.
                if (TextUtils.isDigitsOnly(timeStr) && timeStr.toInt() > 0) {
                    return true
                }
            }
        }
        return false
    }
}
