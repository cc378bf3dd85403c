/*
 * Sets a CommonProto.Heartbeat builder's status and stores a null status as an empty string.
 */
package app.firstscreen

import kotlin.jvm.functions.Function1
import app.proto4.CommonProto

class StatusConfigAction(
    private val status: String?,
) : Function1<Any?, Any?> {
    override fun invoke(builder: Any?): Any? {
        builder as CommonProto.Heartbeat.Builder
        builder.status = status ?: ""
        builder.onChanged()
        return Unit
    }
}
