package app.health.read

import app.health.api.TimeWindow
import com.samsung.android.sdk.health.data.data.HealthDataPoint
import com.samsung.android.sdk.health.data.request.DataTypes
import com.samsung.android.sdk.health.data.request.InstantTimeFilter

/** Reads SLEEP data points in [window] page by page; each readData call gets its own timeout, not the whole paginated loop. */
internal suspend fun SamsungHealthDataSourceImpl.readSleepPoints(window: TimeWindow): List<HealthDataPoint> {
    // The request is rebuilt for each page with the same size of 200 and the same window. Only the
    // token differs.
    return SamsungPageReader.readAll { pageToken ->
        val request = DataTypes.SLEEP.readDataRequestBuilder
            .setPageSize(200)
            .setInstantTimeFilter(InstantTimeFilter.of(window.start, window.end))
        // The first page has no token. Later pages resume from the token the previous response
        // returned.
        if (pageToken != null) request.setPageToken(pageToken)
        val response = callWithTimeout(30_000L) { healthDataStore.readData(request.build()) }
        SamsungPage(
            response.dataList,
            response.pageToken,
        )
    }
}
