package com.samsung.android.sdk.health.data.error

/**
 * Base exception for the errors thrown by the health data SDK.
 * The message is built as "errorCode: errorMessage".
 */
open class HealthDataException @JvmOverloads internal constructor(
    val errorCode: Int?,
    val errorMessage: String?,
    cause: Throwable? = null) : RuntimeException("$errorCode: $errorMessage", cause)
