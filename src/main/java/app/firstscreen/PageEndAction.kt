/*
 * Sets an EventBatch builder's event type to page_end. Any other argument fails the cast.
 */
package app.firstscreen

import kotlin.jvm.functions.Function1
import app.proto4.CommonProto

object PageEndAction : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        (arg as CommonProto.EventBatch.Builder).eventType = CommonProto.EventType.page_end
        return Unit
    }
}
