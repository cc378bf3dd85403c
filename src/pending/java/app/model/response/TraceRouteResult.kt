package app.model.response

data class TraceRouteResult(
  var resolve_type: String = "",
  var ip_list: String = "",
  var detail: Map<String, String> = mutableMapOf(),
  override var error_msg: String = ""
) : BaseResponse() {

    override fun isOk(): Boolean {
        // Passes if any detail value contains "arrived target" in any letter case; an empty map
        // fails.
        detail.forEach {  (_, content) ->
            if (content.contains("arrived target", ignoreCase = true)) {
                return true
            }
        }

        return false
    }
}
