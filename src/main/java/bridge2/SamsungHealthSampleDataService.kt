/*
 * Reads the last few days of sleep, active calories and maximum heart rate from a health store and
 * returns one JSON-encoded value per requested metric. fetchSamples maps recognised names to
 * categories, checks availability, fetches granted permissions and builds two time windows.
 * readMetricSamples then reads each requested, permitted metric separately, and fetchSamples keeps
 * the latest value of each. Unrecognised names are ignored.
 */
package bridge2

import com.dorbevo.sigma.connect.samsung.domain.SamsungHealthAccessException
import app.health.read.SamsungHealthDataSourceImpl
import app.health.api.AvailabilityStatus
import app.health.api.DataCategory
import app.health.api.HealthClient
import app.health.api.HealthMetricSamples
import app.health.api.Permission as HealthPermission
import app.health.api.SyncMode
import app.health.api.TimeWindow
import java.time.Clock
import java.time.ZoneId
import java.util.Locale
import java.util.concurrent.CancellationException
import app.log.AppLog

public class SamsungHealthSampleDataService(
  store: SamsungHealthDataSourceImpl
) {
  private val store: HealthClient = store
  private val clock: Clock = Clock.systemDefaultZone()

  public suspend fun fetchSamples(metricNames: List<String>): List<BridgeSample> {
    val desiredMetricNames = metricNames.toSet()
    val requiredCategories = buildSet {
      if ("SLEEP_DURATION" in desiredMetricNames) {
        add(DataCategory.SLEEP)
      }
      if ("ACTIVE_METABOLISM" in desiredMetricNames) {
        add(DataCategory.BODY_METRICS)
      }
      if ("MAX_HEART_RATE" in desiredMetricNames) {
        add(DataCategory.HEART_RATE)
      }
    }

    // When none of the three recognised names is requested, this returns before the store is
    // contacted, so no availability or permission check happens.
    if (requiredCategories.isEmpty()) {
      return emptyList()
    }

    val availability = store.checkAvailability()
    if (availability.availability != AvailabilityStatus.AVAILABLE) {
      // Unavailability is thrown to the caller; missing permissions or failed reads only leave
      // metrics out.
      throw SamsungHealthAccessException(
        availability.availability,
        availability.canResolve
      )
    }

    val grantedPermissions = store.getGrantedPermissions(requiredCategories)
    val now = clock.instant()
    val zone = clock.zone
    val today = now.atZone(zone).toLocalDate()
    // With today as day D, the trailing window runs from midnight of D-3 to midnight of D,
    // covering D-3, D-2 and D-1.
    val lookBackStartDate = today.minusDays(3)
    val trailingWindow = TimeWindow(
      start = lookBackStartDate.atStartOfDay(zone).toInstant(),
      end = today.atStartOfDay(zone).toInstant()
    )
    // Sleep is read from 18:00 three days ago up to now so overnight sessions are covered.
    val sleepWindow = TimeWindow(
      start = lookBackStartDate.atTime(18, 0).atZone(zone).toInstant(),
      end = now
    )

    val samples = readMetricSamples(
      desiredMetricNames = desiredMetricNames,
      grantedPermissions = grantedPermissions,
      sleepWindow = sleepWindow,
      trailingWindow = trailingWindow,
      zone = zone
    )

    val payloadMap = buildMap<String, String> {
      if ("SLEEP_DURATION" in desiredMetricNames) {
        // Among sessions overlapping the sleep window with positive length, the one ending last
        // wins, even if an earlier one was longer.
        samples.sleep
          .asSequence()
          .filter { session ->
            session.endTime > sleepWindow.start &&
              session.startTime < now &&
              session.duration.toMillis() > 0
          }
          .maxByOrNull { it.endTime }
          ?.let { session ->
            val sleepHours = session.duration.toMillis().toDouble() / 3_600_000.0
            if (!sleepHours.isFinite() || sleepHours.isNaN() || sleepHours <= 0.0) return@let
            // A 27,000,000 ms session gives 7.5 hours, stored as "7.5"; Locale.US keeps a dot as
            // the decimal separator.
            put(
              "SLEEP_DURATION",
              toJsonValue(String.format(Locale.US, "%.1f", sleepHours))
            )
          }
      }

      if ("ACTIVE_METABOLISM" in desiredMetricNames) {
        // Keeps samples dated D-3 through today and reports the latest date's calories, converted
        // with toInt().
        samples.activeCalories
          .asSequence()
          .filter { sample ->
            sample.date >= lookBackStartDate && sample.date <= today
          }
          .maxByOrNull { it.date }
          ?.let { sample ->
            put("ACTIVE_METABOLISM", toJsonValue(sample.calories.toInt().toString()))
          }
      }

      if ("MAX_HEART_RATE" in desiredMetricNames) {
        // Only the most recent date's readings count: for (D-1,150), (D-1,162), (D-2,170), date
        // D-1 is chosen and 162 is reported, not 170.
        val dailyMaxima = samples.maxHeartRates
          .asSequence()
          .mapNotNull { sample ->
            val date = sample.date
            if (date < lookBackStartDate || date > today) {
              null
            } else {
              date to sample.beatsPerMinute
            }
          }
          .toList()

        // Only the most recent day with readings is reported.
        dailyMaxima
          .maxOfOrNull { (date, _) -> date }
          ?.let { selectedDate ->
            val selectedDayMax = dailyMaxima
              .asSequence()
              .filter { sample -> sample.first == selectedDate }
              .maxOfOrNull { it.second }

            if (selectedDayMax == null) return@let
            put("MAX_HEART_RATE", toJsonValue(selectedDayMax.toString()))
          }
      }
    }

    // Output follows the caller's order, repeats a name as often as it was passed, and drops names
    // without a value.
    return metricNames.mapNotNull { metricName ->
      val metricValue = payloadMap[metricName] ?: return@mapNotNull null
      BridgeSample(
        sampleKey = metricName,
        sampleValue = metricValue
      )
    }
  }

  /**
   * Wraps the text as a JSON object string, so 7.5 becomes {"value": "7.5"}.
   */
  private fun toJsonValue(value: String): String = "{\"value\": \"$value\"}"

  private suspend fun readMetricSamples(
    desiredMetricNames: Set<String>,
    grantedPermissions: Set<HealthPermission>,
    sleepWindow: TimeWindow,
    trailingWindow: TimeWindow,
    zone: ZoneId
  ): HealthMetricSamples {
    // Each read asks for one permission, so one failing metric cannot empty the others;
    // cancellation is rethrown so it still stops the caller, while other exceptions are logged and
    // replaced by a default HealthMetricSamples.
    suspend fun readHealthMetricOrEmpty(
      window: TimeWindow,
      permission: HealthPermission
    ): HealthMetricSamples =
      try {
        store.readRecords(
          window,
          SyncMode.FULL,
          zone,
          setOf(permission)
        )
      } catch (cancellation: CancellationException) {
        throw cancellation
      } catch (error: Exception) {
        AppLog.logError(
          "SamsungHealthSampleDataService",
          "readHealthMetrics failed, permission=$permission",
          error
        )
        HealthMetricSamples()
      }

    // A metric is read only if requested and granted; otherwise its list stays empty. The reads
    // run one after another.
    val sleepSamples = if ("SLEEP_DURATION" in desiredMetricNames && HealthPermission.SLEEP in grantedPermissions) {
      readHealthMetricOrEmpty(sleepWindow, HealthPermission.SLEEP).sleep
    } else {
      emptyList()
    }

    val activeCalorieSamples =
      if ("ACTIVE_METABOLISM" in desiredMetricNames && HealthPermission.ACTIVITY_SUMMARY in grantedPermissions) {
        readHealthMetricOrEmpty(trailingWindow, HealthPermission.ACTIVITY_SUMMARY).activeCalories
      } else {
        emptyList()
      }

    val heartRateSamples =
      if ("MAX_HEART_RATE" in desiredMetricNames && HealthPermission.HEART_RATE in grantedPermissions) {
        readHealthMetricOrEmpty(trailingWindow, HealthPermission.HEART_RATE).maxHeartRates
      } else {
        emptyList()
      }

    return HealthMetricSamples(
      sleep = sleepSamples,
      activeCalories = activeCalorieSamples,
      maxHeartRates = heartRateSamples
    )
  }
}
