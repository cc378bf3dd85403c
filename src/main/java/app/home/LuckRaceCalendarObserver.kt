/*
 * Applies one school calendar result to a HomeFragment. Only when both the response and the
 * fragment's luckRaceDelegate are non-null does it copy isQualified into
 * GlobalMatchInfo.schoolVerified and bind the game card. The banner is refreshed in every case,
 * even when nothing was bound.
 */
package app.home

import app.dispatch2.ActionDispatcher
import app.log.AppLog
import app.school3.SchoolCalendarResponse
import com.airbnb.mvrx.withState
import com.dorbevo.sigma.home.HomeFragment
import invite.GlobalMatchInfo

/**
 * HomeFragment registerLuckRaceStateObservers 中收到学校日历数据后的处理
 */
class LuckRaceCalendarObserver(
    private val value: SchoolCalendarResponse?,
    private val fragment: HomeFragment
) {
    fun run() {
        val response: SchoolCalendarResponse? = value
        val delegate = fragment.luckRaceDelegate
        if (delegate != null && response != null) {
            AppLog.logInfo("SchoolLuckRaceDelegate", "收到 updateSchoolCalendarCard")
            GlobalMatchInfo.schoolVerified = response.isQualified
            delegate.bindGameCard(response.isQualified, response.card, response.calendarList)
            // 已认证时派发后续动作
            if (response.isQualified == true) {
                // Reached only for an explicit true. withState hands the current homeViewModel
                // state to an ActionDispatcher that holds the delegate and 10.
                val action = ActionDispatcher(delegate, 10)
                withState(delegate.homeViewModel, action)
            }
        }
        // 在校卡片更新同时，刷新下banner
        fragment.refreshBanner()
    }
}
