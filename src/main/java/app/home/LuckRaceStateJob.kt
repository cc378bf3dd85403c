/*
 * Handles a new user-school response on the home fragment: stores it in GlobalMatchInfo, runs the
 * luck-race refreshes that match the game phase, starts the run-info timer and refreshes the
 * banner.
 */
package app.home

import app.log.AppLog
import com.dorbevo.sigma.home.HomeFragment
import invite.GlobalMatchInfo
import app.school.UserSchoolResponse

fun onUserSchoolResponseChanged(fragment: HomeFragment, userSchoolResponse: UserSchoolResponse?) {
    fragment.luckRaceDelegate?.let { delegate -> 
        if (userSchoolResponse != null) {
            AppLog.logInfo("SchoolLuckRaceDelegate", "userSchoolViewModel 获取到 userSchoolResponse, hasJoinSchool=${userSchoolResponse.hasJoinSchool}")
            GlobalMatchInfo.setUserSchoolResponse(userSchoolResponse)
            // The requests run only when no refresh is pending and hasJoinSchool is true; a null
            // hasJoinSchool counts as not joined.
            if (!delegate.pendingRefresh && userSchoolResponse.hasJoinSchool == true) {
                AppLog.logInfo("SchoolLuckRaceDelegate", "Resume没有执行FeatchLuckSchoolInfo  此时onEach回调执行网络请求 ")
                if (GlobalMatchInfo.isUserVerified() && GlobalMatchInfo.isInGame()) {
                    delegate.refreshCalendarData()
                }
                if (GlobalMatchInfo.isUserVerified() && GlobalMatchInfo.isGameEnded()) {
                    delegate.fetchLuckInfo()
                }
            }
            
            // 学校信息加载完成后，启动定时刷新
            delegate.scopeProvider.invoke()?.let { scope ->
                AppLog.logInfo("SchoolLuckRaceDelegate", "onUserSchoolResponseChanged: 尝试启动定时刷新跑步数据")
                // The timer starts for any non-null response when the scope provider returns a
                // scope, whether or not the user joined.
                delegate.startRunInfoRefreshTimer(scope)
            }
        }

    }
    // The banner refreshes even with no delegate or a null response.
    fragment.refreshBanner()

}
