/*
 * Fetches one page of SLEEP changes made within the window, keeping only upserted points and
 * returning the store's token for the next page.
 */
package app.health.read

import app.health.api.TimeWindow
import com.samsung.android.sdk.health.data.data.HealthDataPoint
import com.samsung.android.sdk.health.data.request.DataTypes
import com.samsung.android.sdk.health.data.request.InstantTimeFilter

internal suspend fun SamsungHealthDataSourceImpl.readSleepChanges(pageToken: String?, window: TimeWindow): SamsungPage<HealthDataPoint> {
    val request = DataTypes.SLEEP.changedDataRequestBuilder
        .setPageSize(200)
        .setChangeTimeFilter(InstantTimeFilter.of(window.start, window.end))
    // A null token reads the first page.
    if (pageToken != null) request.setPageToken(pageToken)
    // Only this single readChanges call is bounded, at 30 seconds.
    val response = callWithTimeout(30_000L) { healthDataStore.readChanges(request.build()) }
    // Only upserted points are kept; deletions carry no data point
    val dataPoints = response.dataList.mapNotNull { it.upsertDataPoint }
    return SamsungPage(
        dataPoints,
        response.pageToken,
    )
}
