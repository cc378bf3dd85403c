package com.samsung.android.sdk.health.data.error

/**
 * Exception thrown when an attempt to access a health data type is made without having acquired the
 * needed access to that type.
 */
class AuthorizationException internal constructor(errorCode: Int?, errorMessage: String?) :
    HealthDataException(errorCode, errorMessage)
