/*
 * Flat storage form of a command receipt, with the command type and committed state held as
 * strings and fields exposed through @JvmField.
 */
package run.recovery.store

data class RunCommandReceiptEntity(
    @JvmField val clientSessionId: String,
    @JvmField val commandId: String,
    @JvmField val commandType: String,
    @JvmField val committedState: String,
    @JvmField val sourceGeneration: Long,
    @JvmField val revision: Long,
    @JvmField val createdAtMillis: Long,
)
