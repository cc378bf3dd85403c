package com.dorbevo.sigma.connect.viewmodel

import app.account3.AccountManager
import app.data.dto.DeleteSelsaRixDto

internal suspend fun DataImportViewModel.selsaRixDeletedSuspend(
    selsaRixItem: DataImportViewModel.ActivityModel,
    selsaRixId: String
) {
    val userId = selsaRixItem.userId
    // changeValue runs for every item. The local updates below run only for the current account's
    // user.
    changeValue(userId, selsaRixId, selsaRixItem.source)
    if (AccountManager.getUserId2() != userId) {
        return
    }

    // Group items update the note group with 1, and other items delete the local record by id.
    if (selsaRixItem.refreshGroup) {
        updateNoteGroup(null, selsaRixId, 1)
    } else {
        deleteSelsaRixLocal(DeleteSelsaRixDto(recordId = selsaRixId))
    }
}
