/*
 * Presents the ReactBridgeApi calls as a map from call name to handler, each entry a bound
 * reference to the proxy method of the same name, so a page's call is answered by whatever
 * implementation was assigned to proxy. proxy has to be set before getAsyncHandlers runs.
 */
package bridges

import app.horizon.result.BridgeBase
import app.horizon.result.ResultListener2
import bridgeapi.ReactBridgeApi

/**
 * The old React Native v2 bridge as one plugin of the bridge dispatcher: each of its calls is
 * answered by the proxy set on it before it is attached.
 */
class OldRnV2Bridge : BridgeBase() {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, and
     * getAsyncHandlers reads it for every entry.
     */
    lateinit var proxy: ReactBridgeApi

    /**
     * Builds a new map on each call, and each bound reference captures the proxy of that moment,
     * so assigning another proxy later leaves a map already returned unchanged.
     */
    override fun getAsyncHandlers(): Map<String, (HashMap<String, Any>, ResultListener2) -> Unit> {
        // All 34 interface methods appear here, each under its own name, and mapOf keeps this
        // entry order.
        return mapOf(
            "areNotificationsEnabled" to proxy::areNotificationsEnabled,
            "broadcastNative" to proxy::broadcastNative,
            "checkAppPermission" to proxy::checkAppPermission,
            "checkNetwork" to proxy::checkNetwork,
            "closeEvviNia" to proxy::closeEvviNia,
            "confirmAntiSpam" to proxy::confirmAntiSpam,
            "didRefreshedStore" to proxy::didRefreshedStore,
            "emitApmTrack" to proxy::emitApmTrack,
            "emitTrack" to proxy::emitTrack,
            "getApiHost" to proxy::getApiHost,
            "getBrightness" to proxy::getBrightness,
            "getCrashFilePath" to proxy::getCrashFilePath,
            "getIMSign" to proxy::getIMSign,
            "getPreResponse" to proxy::getPreResponse,
            "getRNBaseUrl" to proxy::getRNBaseUrl,
            "getSession" to proxy::getSession,
            "getXHSVersion" to proxy::getXHSVersion,
            "isModuleVisible" to proxy::isModuleVisible,
            "isRelease" to proxy::isRelease,
            "isSSL" to proxy::isSSL,
            "isSupport" to proxy::isSupport,
            "isTrackTestOn" to proxy::isTrackTestOn,
            "loadFontFromFile" to proxy::loadFontFromFile,
            "logout" to proxy::logout,
            "openInstationLink" to proxy::openInstationLink,
            "replaceSelfWithLink" to proxy::replaceSelfWithLink,
            "requestNotificationPermission" to proxy::requestNotificationPermission,
            "sendClientRequest" to proxy::sendClientRequest,
            "setBrightness" to proxy::setBrightness,
            "setDragBack" to proxy::setDragBack,
            "showApmTrack" to proxy::showApmTrack,
            "showTrack" to proxy::showTrack,
            "takeSnapshot" to proxy::takeSnapshot,
            "toast" to proxy::toast,
        )
    }
}
