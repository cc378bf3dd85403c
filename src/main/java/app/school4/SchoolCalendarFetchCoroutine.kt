/*
 * Loads the school race calendar as a flow and feeds each outcome into the view model as a
 * state-copy function. The list is relabelled before it is stored: today's cell may read 今, and
 * each month's first day gets its month prefix. Exceptions from the request flow, and unsuccessful
 * or empty responses, each map to their own error reducer.
 */
package app.school4

import com.dorbevo.sigma.run.pk.state.SchoolCalendarState
import app.log.AppLog
import app.pk.observers.StateActionHandler
import app.school3.SchoolCalendarRequest
import app.trainingplan.reducer.TrainingPlanErrorReducer
import com.sellafen.slytherin.biz_common.fragment.collection.StateCopyFunction
import com.dorbevo.sigma.run.pk.viewmodel.SchoolCalendarViewModel
import invite.GlobalMatchInfo
import kotlinx.coroutines.flow.catch

class SchoolCalendarFetchCoroutine(private val viewModel: SchoolCalendarViewModel, private val refresh: Boolean) {

    suspend fun invoke() {
        viewModel.f((StateCopyFunction(28) as (SchoolCalendarState) -> SchoolCalendarState))
        // catch only intercepts exceptions raised upstream of it, so an exception thrown inside
        // collect is not handled here.
        viewModel.calendarRepository.api.value.getSchoolCalendar(SchoolCalendarRequest(refresh))
            .catch { e ->
                AppLog.logError("RunGame-SchoolCalendarRepository", "获取校园赛日历信息失败", e)
                viewModel.f((TrainingPlanErrorReducer(2, e) as (SchoolCalendarState) -> SchoolCalendarState))
            }.collect { response ->
                val calendarList = response.data?.calendarList
                if (response.success && !calendarList.isNullOrEmpty()) {
                    val result = response.data?.calendarList?.map { item ->
                        if (item.isToday && GlobalMatchInfo.isThreeActivities() && GlobalMatchInfo.isInGame()) {
                            item.copy(dayOfMonth = "今")
                        } else if (item.dayOfMonth == "1") {
                            // For example, month "7" with dayOfMonth "1" becomes "7月1"; a today
                            // item that also passes both match checks gets 今 instead.
                            item.copy(dayOfMonth = item.month + "月1")
                        } else {
                            item
                        }
                    }
                    viewModel.f((StateActionHandler(response.data?.copy(calendarList = result), 1) as (SchoolCalendarState) -> SchoolCalendarState))
                } else {
                    viewModel.f((SchoolCalendarStateUpdater(response, 0) as (SchoolCalendarState) -> SchoolCalendarState))
                }
            }
    }
}
