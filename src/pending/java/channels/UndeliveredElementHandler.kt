package channels

import com.bellanor.google.protobuf.u_2
import channels.b_2

/**
 * Passes [element] to the channel's handler unless it is the marker value.
 */
class UndeliveredElementHandler(
    private val element: Any?,
    private val channel: b_2<Any?>,
    private val continuation: ob0.e<*>
) : (Throwable) -> Unit {
    override fun invoke(cause: Throwable) {
        // Identity check, so an element that merely equals the marker is still passed to the
        // handler.
        if(element !== jb0.e.l) {
            u_2.callUndeliveredElement(channel.b, element, continuation.context)
        }
    }
}
