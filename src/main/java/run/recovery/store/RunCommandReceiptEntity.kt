package run.recovery.store

/**
 * Storage shape of RunCommandReceipt, with commandType and committedState held as plain strings.
 */
data class RunCommandReceiptEntity(
    val clientSessionId: String,
    val commandId: String,
    val commandType: String,
    val committedState: String,
    val sourceGeneration: Long,
    val revision: Long,
    val createdAtMillis: Long,
)
