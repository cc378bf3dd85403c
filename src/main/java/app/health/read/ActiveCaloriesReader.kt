/*
 * Fetches one page of daily total active calories from the Samsung Health store. read builds an
 * aggregate request that groups the local start-to-end period into one-day buckets, adds the page
 * token when one is given, and runs the request through the source's timeout wrapper. It then
 * turns each bucket into a sample and returns the samples with the token for the next page.
 */
package app.health.read

import app.health.api.ActiveCaloriesSample
import app.health.api.TimeWindow
import com.samsung.android.sdk.health.data.request.DataType
import com.samsung.android.sdk.health.data.request.LocalTimeFilter
import com.samsung.android.sdk.health.data.request.LocalTimeGroup
import com.samsung.android.sdk.health.data.request.LocalTimeGroupUnit
import java.time.LocalDateTime
import java.time.ZoneId

internal class ActiveCaloriesReader(
  private val startDateTime: LocalDateTime,
  private val endDateTime: LocalDateTime,
  private val source: SamsungHealthDataSourceImpl,
  private val zone: ZoneId,
  private val range: TimeWindow
) {
  suspend fun read(pageToken: String?): SamsungPage<ActiveCaloriesSample> {
    val builder = DataType.ActivitySummaryType.TOTAL_ACTIVE_CALORIES_BURNED.requestBuilder
      .setPageSize(200)
      .setLocalTimeFilterWithGroup(
        LocalTimeFilter.of(startDateTime, endDateTime),
        LocalTimeGroup.of(LocalTimeGroupUnit.DAILY, 1)
      )
      .apply { pageToken?.let { setPageToken(it) } }
    val response = source.callWithTimeout(30_000L) { source.healthDataStore.aggregateData(builder.build()) }
    return SamsungPage(
      response.dataList.map { value ->
        val localDate = value.startTime?.atZone(zone)?.toLocalDate()
          ?: range.start.atZone(zone).toLocalDate()
        ActiveCaloriesSample(localDate, value.value ?: 0f)
      },
      response.pageToken
    )
  }
}
