package com.dorbevo.sigma.connect.viewmodel

import app.account3.AccountManager
import app.data.dto.DeleteSelsaRixDto

internal suspend fun DataImportViewModel.handleSelsaRixDeleted(
    selsaRixItem: DataImportViewModel.NoteDetailDeletionContext,
    selsaRixId: String
) {
    val userId = selsaRixItem.userId
    // The receipt invalidation runs for every item. The local updates below run only for the
    // current account's user.
    invalidateSamsungUploadReceipt(userId, selsaRixId, selsaRixItem.source)
    if (AccountManager.getUserId2() != userId) {
        return
    }

    // Group items update the note group, and other items delete the local record by id.
    if (selsaRixItem.refreshGroup) {
        updateNoteGroup(noteGroup = selsaRixId)
    } else {
        deleteSelsaRixLocal(DeleteSelsaRixDto(noteId = selsaRixId))
    }
}
