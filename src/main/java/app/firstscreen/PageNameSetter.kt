/*
 * Function that sets a PageInfo builder's page name, writing null as an empty string.
 */
package app.firstscreen

import app.proto4.CommonProto

class PageNameSetter(private val pageName: String?) : (CommonProto.PageInfo.Builder) -> Unit {
    override fun invoke(builder: CommonProto.PageInfo.Builder) {
        builder.pageName = pageName.orEmpty()
        builder.onChanged()
    }
}
