/*
 * Sends a request binding a note to a training day, collects the single response stream, and
 * reduces every failure to a log line.
 */
package com.dorbevo.sigma.chat.page

import kotlinx.coroutines.flow.catch
import app.data.weather.BindTrainingDayNoteRequest
import app.data.weather.TrainingPlanApiProvider
import app.log.AppLog

/**
 * 把 noteId 绑定到训练日 dayId。
 */
internal class BindSportNoteJob(
    private val dayId: Long,
    private val noteId: Long,
    private val text: String,
) {
    suspend operator fun invoke() {
        try {
            TrainingPlanApiProvider.getApi()
                .bindTrainingDayNote(BindTrainingDayNoteRequest(dayId, noteId))
                .catch { BindSportNoteErrorHandler(dayId, noteId)(it) }
                .collect(BindSportNoteCollector(text))
        } catch (e: Exception) {
            AppLog.logError(
                "Sig-Page-ViewModel",
                "bindSportNote exception: dayId=$dayId noteId=$noteId",
                e,
            )
        }
    }
}
