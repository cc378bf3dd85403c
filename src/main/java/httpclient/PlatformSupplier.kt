/*
 * Supplies the platform common parameter from the owner's current field.
 */
package httpclient

class PlatformSupplier(val owner: CommonParamsProvider) : () -> Any {
    override fun invoke(): Any = owner.platform
}
