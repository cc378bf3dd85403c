package rnmonitor

/**
 * Posted when an RN page fails to load: the bundle's error code, the picture of the error style,
 * whether the page offers a retry, the error message, and the kind of page that failed.
 */
data class RnLoadFailEvent(
    val errorCode: String,
    val stylePicUrl: String,
    val canRetry: Boolean,
    val errMsg: String?,
    val pageKind: Int
)
