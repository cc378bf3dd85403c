/*
 * Collects sleep, daily active-calorie and daily maximum-heart-rate samples for one time window
 * into a single result. Each metric is read only when its permission is in the requested set;
 * otherwise its list is empty. Sleep records come from the source either as a chunked full read or
 * as paged changes, depending on the sync mode. Calories and heart rate widen the window to whole
 * local days and pass their own reader's read to SamsungPageReader.readAll as the page-fetch
 * function.
 */
package app.health.read

import app.health.api.HealthMetricSamples
import app.health.api.Permission as Permission2
import app.health.api.SleepSample
import app.health.api.SleepSessionSample
import app.health.api.SleepStage
import app.health.api.SleepStageSample
import app.health.api.SyncMode
import app.health.api.TimeWindow
import com.samsung.android.sdk.health.data.request.DataType
import java.time.Duration
import java.time.Instant
import java.time.LocalTime
import java.time.ZoneId

internal class HealthMetricsReader(
  private val metrics: Set<Permission2>,
  private val source: SamsungHealthDataSourceImpl,
  private val range: TimeWindow,
  private val mode: SyncMode,
  private val zone: ZoneId
) {
  suspend fun read(): HealthMetricSamples = HealthMetricSamples(
    sleep = if (Permission2.SLEEP !in metrics) {
      emptyList()
    } else {
      val points = when (mode) {
        SyncMode.FULL -> source.readChunked(range) { source.readSleepPoints(it) }
        SyncMode.CHANGES -> SamsungPageReader.readAll { source.readSleepChanges(it, range) }
      }
      points.map { point ->
        val sessions = source.getValueOrNull(point, DataType.SleepType.SESSIONS).orEmpty()
        // Start falls back to the update time, then the end time, then the epoch. End falls back
        // to start, so a record with no end and no stored duration gets a zero duration.
        val start = point.startTime ?: point.updateTime ?: point.endTime ?: Instant.EPOCH
        val end = point.endTime ?: start
        SleepSample(
          uid = point.uid,
          startTime = start,
          endTime = end,
          duration = source.getValueOrNull(point, DataType.SleepType.DURATION)
            ?: Duration.between(start, end),
          score = source.getValueOrNull(point, DataType.SleepType.SLEEP_SCORE),
          source = source.toDataSourceInfo(point),
          sessions = sessions.map { session ->
            SleepSessionSample(
              startTime = session.startTime,
              endTime = session.endTime,
              duration = session.duration,
              stages = session.stages.orEmpty().map { stage ->
                SleepStageSample(
                  startTime = stage.startTime,
                  endTime = stage.endTime,
                  type = when (stage.stage) {
                    // Any stage value other than these four maps to UNDEFINED.
                    DataType.SleepType.StageType.AWAKE -> SleepStage.AWAKE
                    DataType.SleepType.StageType.LIGHT -> SleepStage.LIGHT
                    DataType.SleepType.StageType.DEEP -> SleepStage.DEEP
                    DataType.SleepType.StageType.REM -> SleepStage.REM
                    else -> SleepStage.UNDEFINED
                  }
                )
              }
            )
          }
        )
      }
    },
    activeCalories = if (Permission2.ACTIVITY_SUMMARY !in metrics) {
      emptyList()
    } else {
      // The window is widened to whole local days. Start rounds down to midnight. End rounds up,
      // so an end at 14:30 becomes the next midnight, while an end already at 00:00 stays as it is
      // and no extra day is queried.
      val startDateTime = range.start.atZone(zone).toLocalDate().atStartOfDay()
      val endDateTime = range.end.atZone(zone).let { end ->
        if (end.toLocalTime() == LocalTime.MIDNIGHT) {
          end.toLocalDate().atStartOfDay()
        } else {
          end.toLocalDate().plusDays(1).atStartOfDay()
        }
      }
      SamsungPageReader.readAll(ActiveCaloriesReader(startDateTime, endDateTime, source, zone, range)::read)
    },
    maxHeartRates = if (Permission2.HEART_RATE !in metrics) {
      emptyList()
    } else if (!range.end.isAfter(range.start)) {
      emptyList()
    } else {
      val startDate = range.start.atZone(zone).toLocalDate()
      // This uses the same rounding as the calorie window, but keeps the values as dates for the
      // date-based filter.
      val endDate = range.end.atZone(zone).let { end ->
        if (end.toLocalTime() == LocalTime.MIDNIGHT) {
          end.toLocalDate()
        } else {
          end.toLocalDate().plusDays(1)
        }
      }
      SamsungPageReader.readAll(MaxHeartRateReader(startDate, endDate, source, zone)::read)
    }
  )
}
