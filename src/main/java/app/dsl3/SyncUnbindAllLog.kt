/*
 * Supplies fixed log text for a completed sync unbindAll.
 */
package app.dsl3

internal object SyncUnbindAllLog : () -> Any {
    override fun invoke(): Any {
        return "Sync unbindAll completed"
    }
}
