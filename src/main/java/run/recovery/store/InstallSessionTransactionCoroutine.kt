/*
 * Inserts the mapped session row and then, if a receipt is given, its receipt row.
 */
package run.recovery.store

internal suspend fun RoomRunRecoveryStore.installSessionTransactionCoroutine(
    receipt: RunCommandReceipt?,
    session: RunRecoverySession,
): Unit? {
    dao.insertActiveSession(runCryptoGuarded { mapper.row(session) })
    // A null result means no receipt was written, while Unit means one was.
    if (receipt == null) return null
    dao.insertCommandReceipt(
        RunCommandReceiptEntity(
            receipt.clientSessionId,
            receipt.commandId,
            receipt.commandType.name,
            receipt.committedState.name,
            receipt.sourceGeneration,
            receipt.revision,
            receipt.createdAtMillis,
        ),
    )
    return Unit
}
