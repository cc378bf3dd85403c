/*
 * Holds process-wide callbacks that receive a banner's position, size and tracking data, in a
 * copy-on-write list that callers may change while it is iterated.
 */
package banner

import java.util.concurrent.CopyOnWriteArrayList

object PayloadListeners {
    public val listeners = CopyOnWriteArrayList<(Payload) -> Unit>()
    public data class Payload(
        val bannerId: String,
        val x: Float,
        val y: Float,
        val width: Float,
        val height: Float,
        val trackParams: Map<String, Any>,
        val keepVisibleControls: List<String>,
        val containerHeight: Float,
    )

}
