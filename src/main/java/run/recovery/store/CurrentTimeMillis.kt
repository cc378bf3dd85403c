/*
 * Exposes System.currentTimeMillis as a single Long-returning function object that can be passed
 * wherever a () -> Long is taken.
 */
package run.recovery.store

internal object CurrentTimeMillis : Function0<Long> {
    override fun invoke(): Long = System.currentTimeMillis()
}
