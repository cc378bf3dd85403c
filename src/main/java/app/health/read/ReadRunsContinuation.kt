/*
 * Reads exercise records from the Samsung Health data store over a time window and turns them into
 * RunSample values. readRuns picks one of two read paths by SyncMode; both page through results
 * with SamsungPageReader and bound each page call with the source's timeout. Both then hand the
 * collected HealthDataPoint list to mapRuns. The source object supplies the store, the timeout
 * wrapper, chunking of the window, field lookup and data-source info, so this class keeps no state
 * of its own beyond its constructor values.
 */
package app.health.read

import app.health.api.ExerciseLogSample
import app.health.api.ExerciseType
import app.health.api.RoutePointSample
import app.health.api.RunSample
import app.health.api.RunSessionSample
import app.health.api.SyncMode
import app.health.api.TimeWindow
import com.samsung.android.sdk.health.data.data.HealthDataPoint
import com.samsung.android.sdk.health.data.request.DataType
import com.samsung.android.sdk.health.data.request.DataTypes
import com.samsung.android.sdk.health.data.request.InstantTimeFilter
import java.time.Duration

/**
 * Holds the mode, window and source for one read; readRuns can be called on it and reuses these
 * values each time.
 */
internal class ReadRunsContinuation(
    private val mode: SyncMode,
    private val range: TimeWindow,
    private val source: SamsungHealthDataSourceImpl,
) {

    /**
     * Both branches request 200 records per page and set a page token only when the reader passes
     * a non-null cursor.
     */
    suspend fun readRuns(): List<RunSample> = when (mode) {
        SyncMode.CHANGES -> {
            // CHANGES filters by change time over the whole window, not by when the exercise
            // happened.
            val points = SamsungPageReader.readAll { cursor ->
                val builder = DataTypes.EXERCISE.changedDataRequestBuilder
                    .setPageSize(200)
                    .setChangeTimeFilter(InstantTimeFilter.of(range.start, range.end))
                    .apply { if (cursor != null) setPageToken(cursor) }
                // Each page request is bounded by a 30 s timeout.
                val response = source.callWithTimeout(30_000L) { source.healthDataStore.readChanges(builder.build()) }
                // Changes whose upsertDataPoint is null are dropped, so only inserted or updated
                // records reach mapRuns.
                SamsungPage(
                    data = response.dataList.mapNotNull { change ->
                        change.upsertDataPoint
                    },
                    nextPageToken = response.pageToken,
                )
            }
            mapRuns(points)
        }

        // FULL filters by the records' own instant time and reads each sub-window from readChunked
        // as its own paged sequence.
        SyncMode.FULL -> {
            val points = source.readChunked(range) { sub ->
                SamsungPageReader.readAll { cursor ->
                    val builder = DataTypes.EXERCISE.readDataRequestBuilder
                        .setPageSize(200)
                        .setInstantTimeFilter(InstantTimeFilter.of(sub.start, sub.end))
                        .apply { if (cursor != null) setPageToken(cursor) }
                    // Each page request is bounded by a 30 s timeout.
                    val response = source.callWithTimeout(30_000L) { source.healthDataStore.readData(builder.build()) }
                    SamsungPage(response.dataList, response.pageToken)
                }
            }
            mapRuns(points)
        }
    }

    /**
     * Yields one RunSample per point in input order; a point with no SESSIONS value gets an empty
     * session list rather than being skipped.
     */
    private fun mapRuns(points: List<HealthDataPoint>): List<RunSample> = points.map { point ->
        val sessions = source.getValueOrNull(point, DataType.ExerciseType.SESSIONS).orEmpty()
        // A zero stored duration is replaced by endTime minus startTime, e.g. 10:00 to 10:30 gives
        // 30 minutes; a null route or log becomes an empty list, and route coordinates, altitude
        // and accuracy are widened to Double.
        RunSample(
            uid = point.uid,
            zoneOffsetSeconds = point.zoneOffset?.totalSeconds,
            source = source.toDataSourceInfo(point),
            sessions = sessions.map { session ->
                RunSessionSample(
                    type = when (session.exerciseType) {
                        // Every session is kept whatever its type; only these three predefined
                        // types keep a specific ExerciseType, and any other becomes OTHER.
                        DataType.ExerciseType.PredefinedExerciseType.RUNNING -> ExerciseType.RUNNING
                        DataType.ExerciseType.PredefinedExerciseType.TREADMILL -> ExerciseType.TREADMILL
                        DataType.ExerciseType.PredefinedExerciseType.TRACK_RUNNING -> ExerciseType.TRACK_RUNNING
                        else -> ExerciseType.OTHER
                    },
                    startTime = session.startTime,
                    endTime = session.endTime,
                    duration = session.duration.takeUnless { it.isZero }
                        ?: Duration.between(session.startTime, session.endTime),
                    distanceMeters = session.distance,
                    caloriesKcal = session.calories,
                    altitudeGainMeters = session.altitudeGain,
                    altitudeLossMeters = session.altitudeLoss,
                    maxAltitude = session.maxAltitude,
                    minAltitude = session.minAltitude,
                    meanSpeed = session.meanSpeed,
                    maxSpeed = session.maxSpeed,
                    meanHeartRate = session.meanHeartRate,
                    maxHeartRate = session.maxHeartRate,
                    minHeartRate = session.minHeartRate,
                    meanCadence = session.meanCadence,
                    maxCadence = session.maxCadence,
                    vo2Max = session.vo2Max,
                    route = (session.route ?: emptyList()).map { loc ->
                        RoutePointSample(
                            longitude = loc.longitude.toDouble(),
                            latitude = loc.latitude.toDouble(),
                            altitudeMeters = loc.altitude?.toDouble(),
                            accuracyMeters = loc.accuracy?.toDouble(),
                            time = loc.timestamp,
                        )
                    },
                    logs = (session.log ?: emptyList()).map { log ->
                        ExerciseLogSample(
                            time = log.timestamp,
                            heartRate = log.heartRate,
                            cadence = log.cadence,
                            power = log.power,
                            speedMetersPerSecond = log.speed,
                        )
                    },
                )
            },
        )
    }
}
