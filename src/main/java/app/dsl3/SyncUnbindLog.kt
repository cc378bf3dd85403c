/*
 * Supplies fixed log text for a completed sync unbind.
 */
package app.dsl3

internal object SyncUnbindLog : () -> Any {
    override fun invoke(): Any {
        return "Sync unbind completed"
    }
}
