/*
 * Posts a school's city and province runway summaries as a CityRouteSummaryFetchedEvent on the
 * LittleBus bus obtained for eventKey, then logs the school id and key.
 */
package app.rungame.school

import app.diary.cluster.CityRouteSummaryFetchedEvent
import com.ixrara.slytherin.core.utils.LittleBus
import app.log.AppLog
import app.callaren.CityRunwaySummary
import app.callaren.ProvinceRunwaySummary

class PostSchoolTrackEventJob(
    private val eventKey: String,
    private val achievements: List<CityRunwaySummary>,
    private val summaries: List<ProvinceRunwaySummary>,
    private val schoolId: String,
) {
    suspend fun run() {
        // The key built by the collector ends in the school id, so each school looks up its own
        // bus.
        val eventBus = LittleBus.getEventBus<Any>(eventKey)
        eventBus.post(
            CityRouteSummaryFetchedEvent(
                achievements,
                summaries,
                schoolId,
            )
        )
        AppLog.logDebug("SchoolMapViewModel", "发送学校事件: schoolId=$schoolId, eventKey=$eventKey")
    }
}
