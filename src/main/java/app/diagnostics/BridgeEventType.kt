package app.diagnostics

/**
 * The events native code emits to React Native pages, each under its JS event name ([type]).
 * A page asks isSupport with that name.
 */
enum class BridgeEventType(val type: String) {
    VIEW_RESUME("resume"),
    VIEW_PAUSE("pause"),
    VIEW_APPEAR("viewAppear"),
    VIEW_DISAPPEAR("viewDisappear"),
    VIEW_DID_APPEAR("viewDidAppear"),
    VIEW_DID_DISAPPEAR("viewDidDisappear"),
    UPLOAD_PROGRESS("uploadProgress"),
    UPLOAD_ERROR("uploadError"),
    UPLOAD_COMPLETED("uploadCompleted"),
    RINGER_MODE_CHANGED("ringerModeChanged"),
    THEME_CHANGE("themeChange"),
    DATA_FREE("dataFree"),
    BROADCAST_REACT_NATIVE("broadcastReactNative"),
    BROADCAST_FACE_RECONGNITION_RESULT("faceRecognitionResult"),
    REACT_VIEW_READY("reactViewReady"),
}
