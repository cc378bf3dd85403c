/*
 * Wall-clock millisecond source, usable anywhere a () -> Long clock function is accepted.
 */
package run.recovery.store

object CurrentTimeMillisRef : () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
}
