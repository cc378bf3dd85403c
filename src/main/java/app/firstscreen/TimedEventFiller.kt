/*
 * Fills an RnErrorEvent builder with fixed event id 1073, sample rate 1.0, a timestamp and eight
 * caller strings, each null mapped to empty.
 */
package app.firstscreen

import app.proto2.ClientProto

class TimedEventFiller(val firstText: String?, val secondText: String?, val thirdText: String?, val sourceId: String?, val thirdParty: String?, val startTime: String?, val httpHost: String?, val loadType: String?) : (ClientProto.RnErrorEvent.Builder) -> Unit {
    override fun invoke(p1: ClientProto.RnErrorEvent.Builder) {
        p1.eventId = 1073
        p1.onChanged()
        p1.sampleRate = 1.0f
        p1.onChanged()
        p1.firstText = firstText ?: ""
        p1.onChanged()
        p1.secondText = secondText ?: ""
        p1.onChanged()
        p1.thirdText = thirdText ?: ""
        p1.onChanged()
        // The timestamp is wall-clock time when invoke runs, not when the filler was built;
        // startTime is a separate caller-supplied string.
        p1.timestamp = System.currentTimeMillis()
        p1.onChanged()
        p1.sourceId = sourceId ?: ""
        p1.onChanged()
        p1.thirdParty = thirdParty ?: ""
        p1.onChanged()
        p1.startTime = startTime ?: ""
        p1.onChanged()
        p1.httpHost = httpHost ?: ""
        p1.onChanged()
        p1.loadType = loadType ?: ""
        p1.onChanged()
    }
}
