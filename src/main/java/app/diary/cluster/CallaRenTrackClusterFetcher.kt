/*
 * Requests track cluster data for a circle around one point and hands a successful payload to the
 * view model. The constructor fixes the centre and radius. fetch builds the request, collects the
 * flow from the view model's repository api, and either dispatches the data or logs the response
 * message.
 */
package app.diary.cluster

import androidx.activity.LogHelper
import app.log.AppLog
import app.callaren.CallaRenRequest
import app.school.LocationPoint
import com.dorbevo.sigma.run.diary.viewmodel.CallaRenNewViewModel
import com.sellafen.slytherin.biz_common.fragment.collection.CollectionLambda
import kotlinx.coroutines.flow.catch

class CallaRenTrackClusterFetcher(private val latitude: Double, private val longitude: Double, private val radiusM: Int, private val viewModel: CallaRenNewViewModel) {

    suspend fun fetch() {
        // The point is built longitude first, then latitude, so the argument order must match
        // LocationPoint's parameters.
        val request = CallaRenRequest(
            location = LocationPoint(longitude, latitude),
            radiusM = radiusM
        )
        // Upstream errors are logged and swallowed, so trackData keeps its last value. The
        // catch operator does not cover exceptions thrown inside collect.
        viewModel.repository.api.value.getCallaRenNewTrackClusterData(request)
            .catch { e ->
                AppLog.logError("CallaRenNewViewModel", "getCallaRenNewTrackClusterData 请求或解析异常", e)
            }.collect { response ->
                val data = response.data
                // Both checks are needed: a response marked successful but carrying null data goes
                // to the failure log and nothing is dispatched.
                if (response.success && data != null) {
                    viewModel.dispatch(CollectionLambda(data, 10))
                } else {
                    LogHelper.logMessage("getCallaRenNewTrackClusterData 失败: ", response.msg, "CallaRenNewViewModel")
                }
            }
    }
}
