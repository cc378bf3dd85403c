package app.chat.midautumn

import com.dorbevo.sigma.run.diary.state.CallaRenState
import app.tracking.TrackEvent2

/**
 * Mode 0 tests whether a map entry's value equals value, mode 1 copies a CallaRenState with that
 * blockIndex, other modes set the "value" param.
 */
internal class BlockIndexFunction(
    private val value: Int,
    private val mode: Int,
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        return when (mode) {
            0 -> {
                val entry = input as Map.Entry<*, *>
                (entry.value as Number).toInt() == value
            }
            1 -> {
                val state = input as CallaRenState
                state.copy(blockIndex = value)
            }
            else -> {
                val payload = input as TrackEvent2.EventBuilder
                payload.putInt(value, "value")
                payload
            }
        }
    }
}
