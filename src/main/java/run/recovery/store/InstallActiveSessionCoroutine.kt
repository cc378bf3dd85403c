package run.recovery.store

import androidx.room.withTransaction

/**
 * Install transaction: saves the session row and, when given, the install receipt.
 */
internal suspend fun RoomRunRecoveryStore.installActiveSessionCoroutine(
    receipt: RunCommandReceipt?,
    session: RunRecoverySession,
): Unit? {
    // Checked before the transaction opens, so a refused write starts no transaction.
    writeGuard.check()
    // Session row and receipt commit or roll back together.
    return database.withTransaction { installSessionTransactionCoroutine(receipt, session) }
}
