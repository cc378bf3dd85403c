/*
 * Requests one month's report for the given year, month and screen parameters and turns each
 * response into view-model state. The map center and zoom come from the response's map info, with
 * fallbacks. The map info type then picks one of three paths: build run tracks (type 1), build
 * city route points from province data (type 2), or clear the tracks. Errors from the request
 * flow, and errors while handling a response, are logged and reset trackData to empty while the
 * rest of the state is left as it was.
 */
package monthlyreport2

import app.log.AppLog
import com.dorbevo.sigma.monthlyreport.viewmodel.MonthlyReportViewModel
import com.dorbevo.sigma.run.repository.TrackPoint
import com.dorbevo.sigma.run.repository.TrackSection
import kotlinx.coroutines.flow.catch
import monthlyreport.MonthlyReportRequest
import monthlyreport.ScreenParam2
import track.model.CityRoutePoint
import track.model.MapViewStatus
import track.model.Track
import unnamed.Location2

suspend fun fetchMonthlyReport(
    viewModel: MonthlyReportViewModel,
    year: Int,
    month: Int,
    screenParam:ScreenParam2
) {
    // The catch operator handles only failures coming from the request flow; failures inside
    // collect are handled by the try block below.
    viewModel.repository.provider.value.getMonthlyReport(MonthlyReportRequest(year,month,screenParam)).catch {
        AppLog.logError(
            "MonthlyReportViewModel",
            "获取月报数据失败: ${it.message}", it
        )
        viewModel.updateState { copy(trackData = emptyList()) }
    }.collect { response->
        try {
            AppLog.logDebug("MonthlyReportViewModel","原始 response: $response")

            val mapInfo= response.data?.mapMemoryInfo
            val type= mapInfo?.type
            // The 6f fallback applies only when the zoom is absent. A zoom that is present but 0
            // or less is kept, and for type 2 it sends handling to the empty branch.
            val zoomLevel=  mapInfo?.zoomLevel ?: 6f

            // 没有中心位置时使用缺省位置
            val centerLocation = mapInfo?.centerLocation ?: Location2(104.1954, 35.8617, 0.0, 0L)

            // Each coordinate falls back on its own, so a center missing only one coordinate keeps
            // the other.
            val mapStatus=MapViewStatus(
                centerLat = centerLocation.latitude ?: 35.8617,
                centerLng = centerLocation.longitude ?: 104.1954,
                zoomLevel = zoomLevel
            )


            // Missing map info gives a null type, which lands in the final else branch.
            if (type == 1) {
                // type = 1: 解析 userRunways
                val runways = mapInfo?.userRunways
                if (runways.isNullOrEmpty()) {
                    AppLog.logWarn(
                        "MonthlyReportViewModel",
                        "userRunways 为空，设置空的轨迹数据"
                    )
                    viewModel.updateState { copy(trackData = emptyList(), mapViewStatus = mapStatus) }
                } else {
                    AppLog.logDebug("MonthlyReportViewModel", "userRunways 数量: ${runways.size}")

                    // Missing nested values become 0, 0.0, 0L or empty lists, so every runway
                    // yields a Track even when its data is partial.
                    val tracks = runways.map { runway ->

                        Track(
                            id = runway.runwayId.toString(),
                            sections = runway.trackPoints?.map { section ->
                                TrackSection(
                                    section = section.section ?: 0,
                                    batchId = section.batchId ?: 0,
                                    points = section.points?.map { point ->
                                        TrackPoint(
                                            longitude = point.longitude ?: 0.0,
                                            latitude = point.latitude ?: 0.0,
                                            locatetime = point.locatetime ?: 0L
                                        )
                                    } ?: emptyList()
                                )
                            } ?: emptyList(),
                            runTotal = runway.runTotal ?: 0,
                            emojiMarker = "",
                            score = runway.score ?: 0,
                            endTrackPoint = runway.trackPoints?.lastOrNull()?.points?.lastOrNull()
                                ?.let {
                                    // The end point is the last point of the last section.
                                    // Sections [a, b] and [c] give c, while a last section with no
                                    // points gives (0.0, 0.0, 0L) even if earlier sections have
                                    // points.
                                    TrackPoint(
                                        longitude = it.longitude ?: 0.0,
                                        latitude = it.latitude ?: 0.0,
                                        locatetime = it.locatetime ?: 0L
                                    )
                                } ?: TrackPoint(0.0, 0.0, 0L),
                            color = runway.color
                        )
                    }

                    viewModel.updateState {
                        copy(
                        trackData = tracks,
                        mapViewStatus = mapStatus
                    ) }

                }
            } else if (type == 2) {
                // type = 2: 解析 provinceInfoList
                val provinces = mapInfo?.provinceInfoList
                // Only a null list counts as empty here. An empty list with a positive zoom
                // reaches the else branch and stores an empty cityRouteData.
                if (provinces == null ||zoomLevel<=0f) {
                    AppLog.logWarn(
                        "MonthlyReportViewModel",
                        "provinceInfoList 为空，设置空的轨迹数据"
                    )

                    viewModel.updateState { copy(provinceRouteData = emptyList(), mapViewStatus = mapStatus) }
                } else {
                    AppLog.logWarn(
                        "MonthlyReportViewModel",
                        "cityRouteData数量: ${provinces.size}"
                    )

                    // Cities of all provinces are flattened into one list in province order, and a
                    // province with no city list adds nothing. Coordinates, track count and
                    // priority are set to the fixed values 0.0, 0.0, 0 and 1 instead of being read
                    // from the response.
                    val cityRoutePoints = provinces.flatMap { province ->
                        province.cityInfoList?.map { city ->
                            CityRoutePoint(
                                cityName = city?.cityName,
                                cityCode = city?.cityCode,
                                lat = 0.0,
                                lng = 0.0,
                                trackCount = 0,
                                priority = 1
                            )
                        } ?: emptyList()
                    }

                    viewModel.updateState { copy(cityRouteData = cityRoutePoints, mapViewStatus = mapStatus) }

                }
            } else {
                AppLog.logWarn(
                    "MonthlyReportViewModel",
                    "type不符合预期，设置空的轨迹数据"
                )
                // Clears the tracks but still applies the computed map status.
                viewModel.updateState { copy(trackData = emptyList(), mapViewStatus = mapStatus) }
            }
        } catch (e: Throwable) {
            // Any throwable from the mapping above is caught inside the collect lambda, so a bad
            // response clears the tracks and collection goes on to later emissions.
            AppLog.logError("MonthlyReportViewModel", "处理月报数据失败: ${e.message}", e)
            viewModel.updateState { copy(trackData = emptyList()) }
        }

    }
}
