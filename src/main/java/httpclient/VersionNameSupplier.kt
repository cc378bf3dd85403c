/*
 * Supplies the versionName common parameter from the owner's current field.
 */
package httpclient

class VersionNameSupplier(val owner: CommonParamsProvider) : () -> Any {
    override fun invoke(): Any = owner.versionName

}
