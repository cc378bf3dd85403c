/*
 * Holds an address type and a DNS timeout; revise() delegates to RevisableHelper.
 */
package app.model.response

data class DnsParam(
    val addr_type: Int = 0,
    var dns_timeout: Long = -1
): Revisable {
    override fun revise() = Revisable.RevisableHelper.revise(this)

}
