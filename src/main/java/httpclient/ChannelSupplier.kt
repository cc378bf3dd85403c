/*
 * Supplies the channel common parameter, always as an empty string.
 */
package httpclient

class ChannelSupplier(val owner: CommonParamsProvider) : () -> Any {
    override fun invoke(): Any = ""

}
