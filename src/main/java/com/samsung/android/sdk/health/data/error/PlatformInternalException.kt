package com.samsung.android.sdk.health.data.error

/**
 * Exception thrown when an internal error occurs within the Health Platform.
 */
class PlatformInternalException @JvmOverloads internal constructor(
    errorCode: Int?,
    errorMessage: String?,
    cause: Throwable? = null) : HealthDataException(errorCode, errorMessage, cause)
