/*
 * Fills a WhiteScreenPayload builder from the monitor's route fields and one held CheckData, using
 * a fixed event id, a sample rate of 1.0 and container "rn". Null strings become "" and null times
 * become 0. The firstSeen value goes into captureDuration and lastSeen into parseDuration. The
 * error messages are serialized as a JSON array string.
 */
package hybrid.whitescreen

import com.lorvodex.xhsreactnative.hybrid.monitor.CheckData
import app.proto2.ClientProto
import org.json.JSONArray

internal class ReportFiller(
    private val monitor: WhiteScreenMonitor,
    private val checkData: CheckData
) : Function1<ClientProto.WhiteScreenPayload.Builder, Unit> {
    override fun invoke(obj: ClientProto.WhiteScreenPayload.Builder) {
        obj.eventId = 1118
        obj.sampleRate = 1.0f
        obj.containerType = "rn"
        obj.subType = monitor.subType ?: ""
        obj.bundleType = monitor.bundleType ?: ""
        obj.matchedPath = monitor.matchedPath ?: ""
        obj.whiteScreenType = checkData.result.type
        obj.lastUpdate = checkData.result.lastUpdate ?: 0L
        obj.deeplink = monitor.deeplink ?: ""
        obj.ratio = checkData.result.ratio
        obj.isSpa = monitor.isSpa
        obj.captureDuration = checkData.result.firstSeen ?: 0L
        obj.parseDuration = checkData.result.lastSeen ?: 0L
        obj.ext = checkData.extJson.toString() ?: ""
        obj.errorContent = JSONArray(checkData.monitorErrorMsgManager.messages).toString()
        obj.customMatchedPath = monitor.customMatchedPath ?: ""
    }
}
