/*
 * Models a traceroute response whose success is judged from the text in its detail map.
 */
package app.model.response

import com.google.gson.annotations.SerializedName

data class TraceRouteResult(
  var resolve_type: String = "",
  var ip_list: String = "",
  var detail: Map<String, String> = mutableMapOf(),
  @SerializedName("error_msg") var errorMsg: String = ""
) : BaseResponse(errorMsg) {

    /**
     * True once any detail value contains "arrived target" in any case; an empty detail map gives
     * false.
     */
    override fun isOk(): Boolean {
        detail.forEach {  (_, content) ->
            if (content.contains("arrived target", ignoreCase = true)) {
                return true
            }
        }

        return false
    }
}
