package app.model.response

data class DnsResult(
    val resolve_type: String? = "",
    val ip_list: List<String>? = null,
    override var error_msg: String = ""
): BaseResponse() {
    /**
     * Success depends only on a non-null, non-empty ip_list; error_msg is not consulted.
     */
    override fun isOk() = !ip_list.isNullOrEmpty()
}
