/*
 * Starts the school-track fetch for one school around a point. run records the school id on the
 * view model and builds a request with the point and distance as the radius. It collects the API
 * flow, sending thrown errors to FetchSchoolTrackDataErrorHandler and responses to
 * FetchSchoolTrackDataCollector.
 */
package app.rungame.school

import com.dorbevo.sigma.run.rungame.viewmodel.SchoolMapViewModel
import kotlinx.coroutines.flow.catch
import app.school.LocationPoint
import app.school.SchoolMapTracksRequest
import com.dorbevo.sigma.run.service.RunGameApi

class FetchSchoolTrackDataJob(
    private val viewModel: SchoolMapViewModel,
    private val schoolId: String,
    private val latitude: Double,
    private val longitude: Double,
    private val distance: Int,
) {
    suspend fun run() {
        // Set before the request, so the view model holds this id even if the call fails.
        viewModel.lastSchoolId = schoolId
        // Longitude is passed before latitude here, the reverse of this class's own parameter
        // order.
        val request = SchoolMapTracksRequest(
            schoolId = schoolId,
            location = LocationPoint(
                longitude,
                latitude,
            ),
            radiusM = distance,
        )
        (viewModel.examViewModel.lazyValue.value as RunGameApi).getSchoolRunTracksData(request)
            .catch { e ->
                FetchSchoolTrackDataErrorHandler(schoolId).handle(e)
            }
            .collect(FetchSchoolTrackDataCollector(viewModel, schoolId))
    }
}
