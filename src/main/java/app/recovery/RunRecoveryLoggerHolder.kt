/*
 * Lazily creates one shared ProgressTracker; current builds it on demand, while currentOrNull
 * never triggers creation.
 */
package app.recovery

import app.response.LazyValueProvider

object RunRecoveryLoggerHolder {
    private val instance = lazy(
        LazyThreadSafetyMode.SYNCHRONIZED
    ) {
        // Throws ClassCastException if the provided value is not a ProgressTracker.
        LazyValueProvider(14).invoke() as ProgressTracker
    }

    internal val currentOrNull: ProgressTracker?
        get() = if (instance.isInitialized()) {
            instance.value
        } else {
            null
        }

    internal val current: ProgressTracker
        get() = instance.value
}
