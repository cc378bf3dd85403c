/*
 * Fetches one page of daily maximum heart rates. read builds a date-filtered aggregate request
 * grouped into one-day buckets, adds the page token when present, and runs the request under the
 * source's timeout wrapper. It turns each bucket into a dated sample and returns the samples with
 * the next page token.
 */
package app.health.read

import app.health.api.MaxHeartRateSample
import com.samsung.android.sdk.health.data.request.DataType
import com.samsung.android.sdk.health.data.request.LocalDateFilter
import com.samsung.android.sdk.health.data.request.LocalDateGroup
import com.samsung.android.sdk.health.data.request.LocalDateGroupUnit
import java.time.LocalDate
import java.time.ZoneId

internal class MaxHeartRateReader(
  private val startDate: LocalDate,
  private val endDate: LocalDate,
  private val source: SamsungHealthDataSourceImpl,
  private val zone: ZoneId
) {
  suspend fun read(pageToken: String?): SamsungPage<MaxHeartRateSample> {
    val builder = DataType.HeartRateType.MAX.requestBuilder
      .setPageSize(200)
      .setLocalDateFilterWithGroup(
        LocalDateFilter.of(startDate, endDate, true, false),
        LocalDateGroup.of(LocalDateGroupUnit.DAILY, 1)
      )
      .apply { pageToken?.let { setPageToken(it) } }
    val response = source.callWithTimeout(30_000L) { source.healthDataStore.aggregateData(builder.build()) }
    val now = startDate
    return SamsungPage(
      response.dataList.mapNotNull { value ->
        if (value.value?.isFinite() != true) return@mapNotNull null
        MaxHeartRateSample(value.startTime?.atZone(zone)?.toLocalDate() ?: now, value.value ?: return@mapNotNull null)
      },
      response.pageToken
    )
  }
}
