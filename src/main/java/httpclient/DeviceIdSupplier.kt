/*
 * Supplies the deviceId common parameter from the owner's current field.
 */
package httpclient

class DeviceIdSupplier(val owner: CommonParamsProvider) : () -> Any {
    override fun invoke(): Any = owner.deviceId
}
