package com.midenor.android.dsl.jsengine

import androidx.annotation.Keep

/**
 * Sealed, so every implementation must sit in this module and package.
 */
@Keep
sealed interface XyJSValue
