/*
 * Function that fills a ContainerCostEvent builder with code 132, ratio 1.0, name, start and end
 * times, and reason. Success is stored as 1 or 0, and null strings become empty.
 */
package app.firstscreen

import app.proto2.ClientProto

class TrackEventSetter(
    private val name: String?,
    private val startTime: Long,
    private val endTime: Long,
    private val success: Boolean,
    private val reason: String?
) : (ClientProto.ContainerCostEvent.Builder) -> Unit {

    override fun invoke(builder: ClientProto.ContainerCostEvent.Builder) {
        builder.code = 132
        builder.onChanged()
        builder.ratio = 1.0f
        builder.onChanged()
        builder.name = name.orEmpty()
        builder.onChanged()
        builder.startTime = startTime
        builder.onChanged()
        builder.endTime = endTime
        builder.onChanged()
        builder.success = if (success) 1 else 0
        builder.onChanged()
        builder.reason = reason.orEmpty()
        builder.onChanged()
    }

}
