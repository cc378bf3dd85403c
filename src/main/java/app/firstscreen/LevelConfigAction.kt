/*
 * Marks a CommonProto.LocationInfo builder as an rn_page at the given level. Only the level setter
 * is followed by onChanged().
 */
package app.firstscreen

import kotlin.jvm.functions.Function1
import app.proto4.CommonProto

class LevelConfigAction(
    private val level: Int,
) : Function1<Any?, Any?> {
    override fun invoke(builder: Any?): Any? {
        builder as CommonProto.LocationInfo.Builder
        builder.pageType = CommonProto.PageType.rn_page
        builder.level = level
        builder.onChanged()
        return Unit
    }
}
