/*
 * Fills an ExtraReport builder with the monitor's route and container fields, a fixed event id and
 * a sample rate of 1.0. Null strings become empty strings, and no capture result is included.
 */
package hybrid.whitescreen

import app.proto2.ClientProto

internal class ExtraReportFiller(
    private val monitor: WhiteScreenMonitor
) : Function1<ClientProto.ExtraReport.Builder, Unit> {
    override fun invoke(obj: ClientProto.ExtraReport.Builder) {
        obj.eventId = 1117
        obj.sampleRate = 1.0f
        obj.containerType = "rn"
        obj.subType = monitor.subType ?: ""
        obj.bundleType = monitor.bundleType ?: ""
        obj.matchedPath = monitor.matchedPath ?: ""
        obj.deeplink = monitor.deeplink ?: ""
        obj.isSpa = monitor.isSpa
    }
}
