/*
 * Builds the start-of-run request and keeps small helpers for the trail page. startSport2 resolves
 * the goal type through u_2.runGoalType, turns the result into a JSON sceneInfo string and a scene
 * code, and returns the API flow for the caller to collect. The media helpers read cached photo
 * URIs and write them to the local store in viewModelScope. startTrackSpeedTimer emits a zero pace
 * into speedFlow when no restart arrives within ten seconds.
 */
package com.dorbevo.sigma.trail.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.log.AppLog
import com.google.gson.JsonObject
import com.bellanor.google.protobuf.u_2
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import app.response.BaseResponse
import sport.dto.SportMediaDto
import app.photo.cache.PhotoUriCacheManager
import app.torvevio.TorveVioRepository
import app.school.SchoolViewModel
import sport.data.SportDataRepository
import app.sport.StartSportRequest
import app.track.model.StartSportResponse

class TrailViewModel : ViewModel() {
    internal val sportDataRepository by lazy { SportDataRepository() }
    // Holds the school API that the home page's school button asks for its activity.
    val apiProvider by lazy { SchoolViewModel() }

    fun startSport2(
        sportType: String?,
        jalveNorId: String?,
        goalType: String?,
        dayId: String?,
        planId: String?,
        targetDistanceText: String?,
        targetDistanceMeters: Long,
        targetDurationSeconds: Long,
        bizScene: String?,
        assessmentId: String?,
        generationVersion: Int?,
        source: String?
    ): Flow<BaseResponse<StartSportResponse>> {

        val resolvedGoalType = u_2.runGoalType(
            goalType,
            dayId,
            planId,
            targetDistanceText,
            targetDistanceMeters,
            targetDurationSeconds
        )

        // Only the three resolved types get a JSON payload; any other value, null included, sends
        // no sceneInfo. Training carries the plan and day ids, while distance and duration carry
        // their target and the launch params.
        val goalExtra = when (resolvedGoalType) {
            "training" -> {
                val json = JsonObject()

                json.addProperty("planId", planId)
                json.addProperty("dayId", dayId)

                json.toString()
            }

            "distance" -> {
                val json = JsonObject()

                json.addProperty("targetType", "distance")
                json.addProperty("targetDistanceMeters", targetDistanceMeters)

                // SceneInfoJson gets the JsonObject before it is serialized, so anything it adds ends up in
                // the string.
                SceneInfoJson.addLaunchParams(
                    json,
                    bizScene,
                    assessmentId,
                    generationVersion,
                    source
                )

                json.toString()
            }

            "duration" -> {
                val json = JsonObject()

                json.addProperty("targetType", "duration")
                json.addProperty("targetDurationSeconds", targetDurationSeconds)

                SceneInfoJson.addLaunchParams(
                    json,
                    bizScene,
                    assessmentId,
                    generationVersion,
                    source
                )

                json.toString()
            }

            else -> null
        }

        // A blank or whitespace-only id becomes null, so no route is sent.
        val normalizedJalveNorId = jalveNorId
            ?.trim()
            ?.ifEmpty { null }

        // The free_run check reads the raw goalType, not the resolved one, and comes first. A
        // goalType of "free_run" gives scene "free_run" even if resolution returns "distance",
        // though sceneInfo then still holds the distance JSON. Distance and duration both map to
        // "target"; anything else is "free".
        val sceneCode = when {
            goalType == "free_run" -> {
                "free_run"
            }

            resolvedGoalType == "training" -> {
                "training"
            }

            resolvedGoalType == "distance" ||
                    resolvedGoalType == "duration" -> {
                "target"
            }

            else -> {
                "free"
            }
        }

        // runwayId and startPoint keep their defaults; the first argument carries the shoe id.
        val request = StartSportRequest(
            shoesId = sportType,
            jalveNorId = normalizedJalveNorId,
            scene = sceneCode,
            sceneInfo = goalExtra,
        )

        // Logs only whether a route id is present, not the id itself.
        AppLog.logInfo(
            "TrailFragment",
            "startSport: scene=${request.scene}, hasJalveNor=${!request.jalveNorId.isNullOrBlank()}"
        )

        return sportDataRepository.trailApi.startSport(request)
    }

    /**
     * Each cached URI becomes one item holding its string form, in the order getAllUris returns
     * them.
     */
    fun buildMediaItems(): List<SportMediaDto> =
    PhotoUriCacheManager.getInstance().getAllUris().map {
        SportMediaDto(it.toString(), 2, null)
    }

    fun saveNoteMedias(noteId: String, mediaItems: List<SportMediaDto>) {
        val torveVioRepository = TorveVioRepository.getInstance()
        // Tied to viewModelScope, so the write is cancelled if the view model is cleared first;
        // errors are only logged.
        torveVioRepository.updateMedias(noteId, mediaItems).catch {
            AppLog.logError("TrailFragment", it.message)
        }.launchIn(viewModelScope)
    }

    //实时配速计时器
    private var speedTimerJob: Job? = null
    /**
     * A replay of one, one extra slot and DROP_OLDEST mean emit never suspends and a new collector
     * gets the latest value.
     */
    val speedFlow = MutableSharedFlow<Double>(1, 1, BufferOverflow.DROP_OLDEST)

    fun startTrackSpeedTimer() {
        // Cancelling the previous job makes each call restart the countdown, so 0.0 is emitted
        // only after ten seconds with no further call.
        speedTimerJob?.cancel()
        speedTimerJob = viewModelScope.launch {
            delay(10_000L)
            speedFlow.emit(0.0)
        }
    }
}
