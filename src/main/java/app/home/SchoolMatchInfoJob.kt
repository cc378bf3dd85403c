/*
 * Fetches the school activity and, on a successful response, stores it in GlobalMatchInfo, starts
 * the splash download in the background, then opens an RN page from GlobalMatchInfo.rnJumpUrl
 * unless the stored redirect flag is already set. Request errors are only logged by the catch
 * step.
 */
package app.home

import androidx.lifecycle.lifecycleScope
import app.network.toFlow
import app.log.AppLog
import app.storage.KeyValueStore
import com.dorbevo.sigma.home.HomeActivity
import invite.GlobalMatchInfo
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import app.response.BaseResponse
import app.school.dto.SchoolActivityDto
import app.school.dto.SplashInfo
import app.request.SchoolActivityRequest

/**
 * 获取学校比赛信息
 */
suspend fun HomeActivity.getSchoolMatchInfo() {
    // matchDate is always sent as 0.
    homeBizViewModel.schoolRepository.schoolApi.fetchSchoolActivity(SchoolActivityRequest(matchDate = 0))
        .toFlow()
        .toFlow()
        .catch { throwable ->
            AppLog.logDebug(logTag, "catch:" + throwable.message)
        }
        .collect(SchoolMatchCollector(this))
}

private class SchoolMatchCollector(
    private val activity: HomeActivity,
) : FlowCollector<BaseResponse<SchoolActivityDto>> {
    override suspend fun emit(value: BaseResponse<SchoolActivityDto>) {
        val response = value
        // Responses with success false are dropped without logging.
        if (response.success) {
            GlobalMatchInfo.setMatchInfo(response.data)
            val splashInfo: SplashInfo? = response.data?.luckySplash
            // The splash download runs on the IO dispatcher in the activity's lifecycleScope, so
            // it does not block collection and is cancelled with that lifecycle.
            activity.lifecycleScope.launch(kotlinx.coroutines.Dispatchers.IO) {
                activity.handleSplashDownload(splashInfo)
            }
            if (GlobalMatchInfo.isInGame()) {
                AppLog.logDebug(activity.logTag, "在PK赛阶段")
            }

            try {
                val store = KeyValueStore.getDefault()

                // The flag makes the RN jump one-time; it is written only after openRnPage
                // returns, so a throw there leaves it unset for the next check.
                if (store.getBoolean(HomeUtils.getRedirectJumpKey(), false)) {
                    AppLog.logDebug("HomeUtils", "已经跳转过，跳过本次检查")
                } else if (HomeUtils.isRnVersionSupported()) {
                    val rnLink = GlobalMatchInfo.rnJumpUrl
                    if (!rnLink.isNullOrEmpty()) {
                        HomeUtils.openRnPage(activity, rnLink)
                        KeyValueStore.getDefault().putBoolean2(HomeUtils.getRedirectJumpKey(), true)
                        AppLog.logDebug("HomeUtils", "成功跳转到 RN 页面: $rnLink")
                    } else {
                        AppLog.logWarn("HomeUtils", "RN 跳转链接为空，跳过跳转")
                    }
                } else {
                    AppLog.logDebug("HomeUtils", "不满足 RN 跳转条件，跳过跳转")
                }
            } catch (e: Exception) {
                // Any exception in the redirect check is logged and swallowed, after the match
                // info has already been stored.
                AppLog.logError("HomeUtils", "检查 RN 链接跳转异常: ${e.message}", e)
            }
        }
    }

}
