/*
 * Creates a fresh CacheEvictor on each invocation; none is cached or reused.
 */
package app.api

import app.reactnative.bundle.CacheEvictor

object CadenceSequenceAdapter : () -> CacheEvictor {
    override fun invoke(): CacheEvictor {
        return CacheEvictor()
    }
}
