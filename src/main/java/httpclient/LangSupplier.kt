/*
 * Supplies the lang common parameter from the owner's current field.
 */
package httpclient

class LangSupplier(val owner: CommonParamsProvider) : () -> Any {
    override fun invoke(): Any = owner.lang

}
