/*
 * Fills a ClientProto.QuadConfig builder with event id 127, a sample rate of 1.0 and four strings.
 * Each null string becomes empty, and every setter is followed by onChanged().
 */
package app.firstscreen

import kotlin.jvm.functions.Function1
import app.proto2.ClientProto

class QuadConfigAction(
    private val alpha: String?,
    private val beta: String?,
    private val gamma: String?,
    private val delta: String?,
) : Function1<Any?, Any?> {
    override fun invoke(builder: Any?): Any? {
        builder as ClientProto.QuadConfig.Builder
        builder.eventId = 127
        builder.onChanged()
        builder.sampleRate = 1.0f
        builder.onChanged()
        builder.alpha = alpha ?: ""
        builder.onChanged()
        builder.beta = beta ?: ""
        builder.onChanged()
        builder.gamma = gamma ?: ""
        builder.onChanged()
        builder.delta = delta ?: ""
        builder.onChanged()
        return Unit
    }
}
