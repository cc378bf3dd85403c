/*
 * Copies twenty-one nullable constructor values into a Perf builder after setting fixed event id
 * 697 and sample rate 1.0. Each null is replaced before its setter runs: strings become empty, and
 * Int and Long values become 0. An absent measurement and a real zero therefore look the same in
 * the message. The builder is changed in place, each field followed by onChanged(); nothing is
 * built or sent here.
 */
package app.firstscreen

import app.proto2.ClientProto

class PerformanceEventFiller(val screenName: String?, val phase: String?, val requestId: String?, val networkStack: String?, val firstRendered: Int?, val firstIntercepted: Int?, val totalTransferSize: Int?, val totalProcessingDuration: Int?, val firstStartedAt: Long?, val firstEndedAt: Long?, val lastStartedAt: Long?, val lastEndedAt: Long?, val firstTextSeenAt: Long?, val firstVisibleAt: Long?, val firstOnscreenAt: Long?, val firstReadyAt: Long?, val firstProcessingStartedAt: Long?, val firstProcessingEndedAt: Long?, val lastIteratedAt: Long?, val minDieDuration: Int?, val maxPrefetchSequence: Long?) : (ClientProto.Perf.Builder) -> Unit {
    override fun invoke(p1: ClientProto.Perf.Builder) {
        p1.eventId = 697
        p1.onChanged()
        p1.sampleRate = 1.0f
        p1.onChanged()
        p1.screenName = screenName ?: ""
        p1.onChanged()
        p1.phase = phase ?: ""
        p1.onChanged()
        p1.requestId = requestId ?: ""
        p1.onChanged()
        p1.networkStack = networkStack ?: ""
        p1.onChanged()
        // The Int fields, firstRendered through totalProcessingDuration and minDieDuration below,
        // default to 0 because protobuf numeric fields cannot hold null.
        p1.firstRendered = firstRendered ?: 0
        p1.onChanged()
        p1.firstIntercepted = firstIntercepted ?: 0
        p1.onChanged()
        p1.totalTransferSize = totalTransferSize ?: 0
        p1.onChanged()
        p1.totalProcessingDuration = totalProcessingDuration ?: 0
        p1.onChanged()
        // Timestamps are copied as given, with no unit conversion or ordering check between start
        // and end values.
        p1.firstStartedAt = firstStartedAt ?: 0L
        p1.onChanged()
        p1.firstEndedAt = firstEndedAt ?: 0L
        p1.onChanged()
        p1.lastStartedAt = lastStartedAt ?: 0L
        p1.onChanged()
        p1.lastEndedAt = lastEndedAt ?: 0L
        p1.onChanged()
        p1.firstTextSeenAt = firstTextSeenAt ?: 0L
        p1.onChanged()
        p1.firstVisibleAt = firstVisibleAt ?: 0L
        p1.onChanged()
        p1.firstOnscreenAt = firstOnscreenAt ?: 0L
        p1.onChanged()
        p1.firstReadyAt = firstReadyAt ?: 0L
        p1.onChanged()
        p1.firstProcessingStartedAt = firstProcessingStartedAt ?: 0L
        p1.onChanged()
        p1.firstProcessingEndedAt = firstProcessingEndedAt ?: 0L
        p1.onChanged()
        p1.lastIteratedAt = lastIteratedAt ?: 0L
        p1.onChanged()
        p1.minDieDuration = minDieDuration ?: 0
        p1.onChanged()
        p1.maxPrefetchSequence = maxPrefetchSequence ?: 0L
        p1.onChanged()
    }
}
