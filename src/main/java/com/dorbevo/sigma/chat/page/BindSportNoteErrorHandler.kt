/*
 * Logs a failed bindSportNote flow together with its day and note ids.
 */
package com.dorbevo.sigma.chat.page

import app.log.AppLog

internal class BindSportNoteErrorHandler(
    private val dayId: Long,
    private val noteId: Long,
) {
    /**
     * Used as the body of BindSportNoteJob's catch operator, so the error is swallowed once it has
     * been logged.
     */
    suspend operator fun invoke(it: Throwable) {
        AppLog.logError("Sig-Page-ViewModel", "bindSportNote api error: dayId=$dayId noteId=$noteId", it)
    }
}
