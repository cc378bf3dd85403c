package com.samsung.android.sdk.health.data.error

/**
 * Exception thrown when a request to the SDK's API is invalid.
 */
class InvalidRequestException internal constructor(errorCode: Int, errorMessage: String?) :
    HealthDataException(errorCode, errorMessage)
