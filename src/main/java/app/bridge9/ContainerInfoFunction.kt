/*
 * Builds a map of container and session information from the page parameters stored on the
 * bridge's context.
 */
package app.bridge9

import app.horizon.host.RnPageStore
import app.horizon.result.NativeResult

class ContainerInfoFunction(private val receiver: XhsBasicHorizonBridge) :
    (HashMap<String, Any>) -> NativeResult {
    override fun invoke(params: HashMap<String, Any>): NativeResult {
        val data = HashMap<String, Any>()
        val context = receiver.context
        // For a page store, the session ID always appears, as an empty string when the page
        // parameter is missing or not a String.
        if (context is RnPageStore) {
            val pageParams = (context as RnPageStore).getPageParams()
            data["context_sdkSessionId"] =
                pageParams?.get("KEY_CONTAINER_INFO_SESSION_ID") as? String ?: ""
        } else {
            // Otherwise the host's session ID is used, and the key is left out when the host or
            // its ID is null.
            val host = receiver.host
            if (host != null) {
                val sessionId = host.getSessionId()
                if (sessionId != null) {
                    data["context_sdkSessionId"] = sessionId
                }
            }
        }
        val pageParams = if ((receiver.context is RnPageStore)
        ) (receiver.context as RnPageStore).getPageParams()
        else null
        // Always present in the result, as an empty string when the context is not a page store.
        data["context_pageSessionId"] =
            pageParams?.get("KEY_CONTAINER_INFO_PAGE_SESSION_ID") as? String ?: ""

        val context3 = receiver.context
        if (context3 is RnPageStore) {
            // These three timing and type entries are copied as they are, and only when non-null,
            // so the caller must expect each key to be absent.
            val webviewTiming = context3.getPageParams()?.get("KEY_CONTAINER_INFO_WEBVIEW_TIMING")
            if (webviewTiming != null) {
                data["webviewTiming"] = webviewTiming
            }
        }
        val context4 = receiver.context
        if (context4 is RnPageStore) {
            val techType = context4.getPageParams()?.get("KEY_CONTAINER_INFO_TECH_TYPE")
            if (techType != null) {
                data["techType"] = techType
            }
        }
        val context5 = receiver.context
        if (context5 is RnPageStore) {
            val rnTiming = context5.getPageParams()?.get("KEY_CONTAINER_INFO_RN_TIMING")
            if (rnTiming != null) {
                data["rnTiming"] = rnTiming
            }
        }
        return NativeResult.success(data)
    }
}
