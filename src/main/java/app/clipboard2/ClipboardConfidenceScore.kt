/*
 * Holds two confidence scores and reports high confidence when either reaches 1.0, or when a
 * shared flag, computed once under synchronization, is true.
 */
package app.clipboard2

data class ClipboardConfidenceScore(val flightNumberScore: Float = 0.0f, val urlScore: Float = 0.0f) {
    val isHighConfidence: Boolean
        get() = this.urlScore >= 1.0f || this.flightNumberScore >= 1.0f || lazyFlag.value

    companion object {
        val lazyFlag: Lazy<Boolean> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, DeferredProvider(0) as () -> Boolean)
        @JvmField val ZERO = ClipboardConfidenceScore(0.0f, 0.0f)
        @JvmField val ONE = ClipboardConfidenceScore(1.0f, 1.0f)
    }
}
