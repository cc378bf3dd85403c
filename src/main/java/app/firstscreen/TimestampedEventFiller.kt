/*
 * Fills a LoadPageCostEvent builder with fixed event id 280, sample rate 1.0, three texts (null
 * becomes empty) and the caller's non-null timestamp, copied unchanged.
 */
package app.firstscreen

import app.proto2.ClientProto

class TimestampedEventFiller(val firstText: String?, val secondText: String?, val thirdText: String?, val timestampMillis: Long) : (ClientProto.LoadPageCostEvent.Builder) -> Unit {
    override fun invoke(p1: ClientProto.LoadPageCostEvent.Builder) {
        p1.eventId = 280
        p1.onChanged()
        p1.sampleRate = 1.0f
        p1.onChanged()
        p1.firstText = firstText ?: ""
        p1.onChanged()
        p1.secondText = secondText ?: ""
        p1.onChanged()
        p1.thirdText = thirdText ?: ""
        p1.onChanged()
        p1.timestampMillis = timestampMillis
        p1.onChanged()
    }
}
