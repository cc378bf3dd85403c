package tracker

/**
 * Settings the event tracker is started with: where events are sent, and the app and device
 * values stamped on them.
 */
class TrackerSettings {
    class Builder {
        var host: String = ""
        var path: String = ""
        var appId: Int = 0
        var versionName: String = ""
        var versionCode: Int = 0
        var channel: String? = null
        var deviceId: String = ""
        var brand: String? = null
        var model: String? = null
        var osVersion: Int = 0
        var osCodename: String? = null
        var identityId: String? = null
        var uniqueId: String? = null
        var callback: Any? = null
    }
}
