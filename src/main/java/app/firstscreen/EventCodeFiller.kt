/*
 * Fills a HybridTarget builder with fixed event id 131, sample rate 1.0 and the value, with null
 * becoming empty.
 */
package app.firstscreen

import app.proto2.ClientProto

class EventCodeFiller(val value: String?) : (ClientProto.HybridTarget.Builder) -> Unit {
    override fun invoke(p1: ClientProto.HybridTarget.Builder) {
        p1.eventId = 131
        p1.onChanged()
        p1.sampleRate = 1.0f
        p1.onChanged()
        p1.value = value ?: ""
        p1.onChanged()
    }
}
