/*
 * Stateless singleton function that marks a Page builder as an rn_page.
 */
package app.firstscreen

import app.proto4.CommonProto

object RnPageTypeSetter : (CommonProto.Page.Builder) -> Unit {
    override fun invoke(builder: CommonProto.Page.Builder) {
        builder.pageType = CommonProto.PageType.rn_page
    }
}
