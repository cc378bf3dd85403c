/*
 * Sets an EventBatch builder's event type to pageview. Any other argument fails the cast.
 */
package app.firstscreen

import kotlin.jvm.functions.Function1
import app.proto4.CommonProto

object PageViewAction : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        (arg as CommonProto.EventBatch.Builder).eventType = CommonProto.EventType.pageview
        return Unit
    }
}
