/*
 * Declares 34 calls with one shape: a mutable string-keyed argument map goes in and a
 * ResultListener2 receives the answer, with no return value, so every answer travels through the
 * listener. OldRnV2Bridge maps each call name to the method of that name on its proxy, and an
 * implementation of this interface serves as that proxy.
 */
package bridgeapi

import app.horizon.result.ResultListener2

/**
 * The calls of the old React Native v2 bridge ("ReactJSBridge"): each takes the page's arguments
 * and answers through the listener.
 */
interface ReactBridgeApi {
    /**
     * Methods are kept in alphabetical order, the same order as the entries of OldRnV2Bridge's
     * handler map, which makes a missing entry easy to spot.
     */
    fun areNotificationsEnabled(arg: HashMap<String, Any>, callback: ResultListener2)

    fun broadcastNative(arg: HashMap<String, Any>, callback: ResultListener2)

    fun checkAppPermission(arg: HashMap<String, Any>, callback: ResultListener2)

    fun checkNetwork(arg: HashMap<String, Any>, callback: ResultListener2)

    /**
     * Renaming a method here forces its reference in OldRnV2Bridge to change, but the string key
     * there stays the name pages call.
     */
    fun closeEvviNia(arg: HashMap<String, Any>, callback: ResultListener2)

    fun confirmAntiSpam(arg: HashMap<String, Any>, callback: ResultListener2)

    fun didRefreshedStore(arg: HashMap<String, Any>, callback: ResultListener2)

    fun emitApmTrack(arg: HashMap<String, Any>, callback: ResultListener2)

    fun emitTrack(arg: HashMap<String, Any>, callback: ResultListener2)

    fun getApiHost(arg: HashMap<String, Any>, callback: ResultListener2)

    fun getBrightness(arg: HashMap<String, Any>, callback: ResultListener2)

    fun getCrashFilePath(arg: HashMap<String, Any>, callback: ResultListener2)

    fun getIMSign(arg: HashMap<String, Any>, callback: ResultListener2)

    fun getPreResponse(arg: HashMap<String, Any>, callback: ResultListener2)

    fun getRNBaseUrl(arg: HashMap<String, Any>, callback: ResultListener2)

    fun getSession(arg: HashMap<String, Any>, callback: ResultListener2)

    fun getXHSVersion(arg: HashMap<String, Any>, callback: ResultListener2)

    fun isModuleVisible(arg: HashMap<String, Any>, callback: ResultListener2)

    fun isRelease(arg: HashMap<String, Any>, callback: ResultListener2)

    fun isSSL(arg: HashMap<String, Any>, callback: ResultListener2)

    fun isSupport(arg: HashMap<String, Any>, callback: ResultListener2)

    fun isTrackTestOn(arg: HashMap<String, Any>, callback: ResultListener2)

    fun loadFontFromFile(arg: HashMap<String, Any>, callback: ResultListener2)

    fun logout(arg: HashMap<String, Any>, callback: ResultListener2)

    fun openInstationLink(arg: HashMap<String, Any>, callback: ResultListener2)

    fun replaceSelfWithLink(arg: HashMap<String, Any>, callback: ResultListener2)

    fun requestNotificationPermission(arg: HashMap<String, Any>, callback: ResultListener2)

    fun sendClientRequest(arg: HashMap<String, Any>, callback: ResultListener2)

    fun setBrightness(arg: HashMap<String, Any>, callback: ResultListener2)

    fun setDragBack(arg: HashMap<String, Any>, callback: ResultListener2)

    fun showApmTrack(arg: HashMap<String, Any>, callback: ResultListener2)

    fun showTrack(arg: HashMap<String, Any>, callback: ResultListener2)

    fun takeSnapshot(arg: HashMap<String, Any>, callback: ResultListener2)

    /**
     * A method added here is reachable from a page only after OldRnV2Bridge maps a call name to
     * it, and the name a page sends must match that key exactly.
     */
    fun toast(arg: HashMap<String, Any>, callback: ResultListener2)
}
