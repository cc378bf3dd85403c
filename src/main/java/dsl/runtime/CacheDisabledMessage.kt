/*
 * Supplies a fixed log text and holds no state, so callers can share the single INSTANCE.
 */
package dsl.runtime

internal class CacheDisabledMessage : () -> Any {
    override fun invoke(): Any {
        return "enableLoadJSInCache is false"
    }

    companion object {
        @JvmField
        val INSTANCE = CacheDisabledMessage()
    }
}
